/*
 * Tracks one touch sequence at a time on the list. ACTION_DOWN picks the row under the finger and
 * starts a VelocityTracker only when the callbacks allow that row to be dismissed. ACTION_MOVE
 * turns the gesture into a swipe once it is mostly horizontal. ACTION_UP or ACTION_CANCEL slides
 * the row out or back and then clears all per-gesture state through reset. A non-null tracker
 * marks a gesture in progress, so every later case checks it first, while the paused flag blocks
 * new gestures and further moves.
 */
package com.britezo.polonium.ui.view.swipedismiss;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets the user swipe a row of a RecyclerView sideways to dismiss it. The row follows the finger
 * and fades; released past half its width (or flung), it slides out and the callbacks are told its
 * position. Swipes are ignored while the list scrolls (see makeScrollListener).
 */
public class SwipeDismissRecyclerViewTouchListener implements View.OnTouchListener {

    public interface DismissCallbacks {
        /**
         * Asked once per gesture, on ACTION_DOWN; a false answer means the row is not tracked at
         * all.
         */
        boolean canDismiss(int position);

        /**
         * Always given a one-element array, the position recorded on ACTION_DOWN, once the
         * slide-out animation has ended.
         */
        void onDismiss(RecyclerView recyclerView, int[] reverseSortedPositions);
    }

    private final RecyclerView recyclerView;
    private final DismissCallbacks callbacks;
    private final int slop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final long animationTime;

    /**
     * Starts at 1 as a "not yet measured" marker; the real width is read in onTouch.
     */
    private int viewWidth = 1;
    private float downX;
    private float downY;
    private boolean swiping;
    private int swipingSlop;
    private VelocityTracker velocityTracker;
    /**
     * Stays NO_POSITION between gestures; reset puts it back.
     */
    private int downPosition = RecyclerView.NO_POSITION;
    private View downView;
    private boolean paused;

    public SwipeDismissRecyclerViewTouchListener(RecyclerView recyclerView, DismissCallbacks callbacks) {
        ViewConfiguration vc = ViewConfiguration.get(recyclerView.getContext());
        this.slop = vc.getScaledTouchSlop();
        // The fling threshold is 16 times the system minimum, so a release only counts as a fling
        // when it is much faster than an ordinary fling.
        this.minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        this.maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        this.animationTime = recyclerView.getContext().getResources()
                .getInteger(android.R.integer.config_shortAnimTime);
        this.recyclerView = recyclerView;
        this.callbacks = callbacks;
    }

    public void setEnabled(boolean enabled) {
        paused = !enabled;
    }

    /**
     * A scroll listener to add to the list: swiping is off while the list is being dragged.
     */
    public RecyclerView.OnScrollListener makeScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Swipes are blocked only while the list is being dragged; idle and settling turn
                // them back on.
                setEnabled(newState != RecyclerView.SCROLL_STATE_DRAGGING);
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The list width is 0 until layout, so it is read again on each event while it is under 2.
        if (viewWidth < 2) {
            viewWidth = recyclerView.getWidth();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (paused) {
                    // Returning false here and below leaves ACTION_DOWN to the list, so scrolling
                    // and clicks still start normally.
                    return false;
                }
                downView = findChildUnder(event);
                if (downView != null) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    downPosition = recyclerView.getChildAdapterPosition(downView);
                    if (downPosition != RecyclerView.NO_POSITION && callbacks.canDismiss(downPosition)) {
                        velocityTracker = VelocityTracker.obtain();
                        velocityTracker.addMovement(event);
                    } else {
                        // A row that cannot be dismissed is dropped, and with no tracker created
                        // the later MOVE and UP cases ignore the gesture.
                        downView = null;
                    }
                }
                return false;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker == null) {
                    break;
                }
                if (downView != null && swiping) {
                    // Only a row that actually moved is animated back to rest.
                    downView.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
                }
                reset();
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) {
                    break;
                }
                float deltaX = event.getRawX() - downX;
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(velocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean dismissRight = false;
                // Past half the width wins regardless of speed: on a 1000px list, a release at
                // deltaX = -600 dismisses to the left.
                if (Math.abs(deltaX) > viewWidth / 2f && swiping) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity
                        && absVelocityY < absVelocityX && swiping) {
                    // A fling counts only in the drag's direction: dragged left (deltaX < 0) but
                    // flung right (velocityX > 0) gives false, and the row snaps back.
                    dismiss = (velocityX < 0) == (deltaX < 0);
                    dismissRight = velocityX > 0;
                }
                if (dismiss && downPosition != RecyclerView.NO_POSITION) {
                    // Copied into finals because reset below clears the fields before the
                    // animation ends.
                    final View dismissView = downView;
                    final int dismissPosition = downPosition;
                    // Slides the row a full list width off toward the dismiss side while fading it
                    // to transparent.
                    dismissView.animate()
                            .translationX(dismissRight ? viewWidth : -viewWidth)
                            .alpha(0)
                            .setDuration(animationTime)
                            .setListener(null)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    // The callbacks run only after the animation, so the row is
                                    // fully off-screen before the list changes.
                                    callbacks.onDismiss(recyclerView, new int[]{dismissPosition});
                                    // The row view is recycled for other items, so it is put back.
                                    dismissView.setTranslationX(0);
                                    dismissView.setAlpha(1);
                                }
                            });
                } else if (downView != null && swiping) {
                    // Not dismissed: the row returns to its place and full opacity.
                    downView.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
                }
                reset();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null || paused) {
                    break;
                }
                velocityTracker.addMovement(event);
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;
                // A swipe starts once the horizontal move passes slop and is over twice the
                // vertical, e.g. dx = 30, dy = 10 with slop 24.
                if (Math.abs(deltaX) > slop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    swiping = true;
                    // Remembered with the drag's sign so the translation below starts at 0 instead
                    // of jumping by slop.
                    swipingSlop = deltaX > 0 ? slop : -slop;
                    // Keeps the list from taking over the gesture as a vertical scroll once the
                    // swipe has begun.
                    recyclerView.requestDisallowInterceptTouchEvent(true);
                }
                if (swiping) {
                    // With slop 24, a drag of deltaX = 100 moves the row 76px.
                    downView.setTranslationX(deltaX - swipingSlop);
                    // Opacity falls linearly with distance, reaching 0 at half the width: deltaX =
                    // width/4 gives 1 - 0.5 = 0.5.
                    downView.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / viewWidth)));
                    // The move is consumed only while swiping, so the list gets no scroll from it.
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    private void reset() {
        // The tracker is recycled back to the system pool and must not be used afterwards, so the
        // field is nulled next.
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        velocityTracker = null;
        downX = 0;
        downY = 0;
        downView = null;
        downPosition = RecyclerView.NO_POSITION;
        swiping = false;
    }

    /**
     * Finds the row under the touch by checking each child's hit rectangle, in child order, and
     * returns the first that contains the point, or null.
     */
    private View findChildUnder(MotionEvent event) {
        Rect rect = new Rect();
        int[] listViewCoords = new int[2];
        recyclerView.getLocationOnScreen(listViewCoords);
        // Raw screen coordinates are shifted by the list's screen position, because hit rectangles
        // are in the list's own coordinates.
        int x = (int) event.getRawX() - listViewCoords[0];
        int y = (int) event.getRawY() - listViewCoords[1];
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            child.getHitRect(rect);
            if (rect.contains(x, y)) {
                return child;
            }
        }
        return null;
    }
}
