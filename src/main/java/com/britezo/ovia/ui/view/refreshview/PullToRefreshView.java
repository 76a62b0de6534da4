/*
 * A pull-to-refresh container that holds one content child plus an ImageView it creates itself.
 * While the user drags down from the top, it shifts the content down so the refresh image shows
 * above it. Interception starts a drag only when the content can't scroll up and the finger has
 * moved down past the touch slop. onTouchEvent then turns the drag into an offset with extra
 * resistance past the threshold. A release beyond totalDragDistance enters the refreshing state
 * and animates to that distance, then starts the drawable and notifies the listener; a shorter
 * pull animates back to zero. onLayout places both children from targetTop, which each offset
 * change resyncs from the content's top.
 */
package com.britezo.ovia.ui.view.refreshview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.britezo.ovia.utils.ResourceUtils;

import timber.log.Timber;
import shared.res.values.Attrs;
import shared.res.values.Styleables;

import java.io.IOException;

public class PullToRefreshView extends ViewGroup {

    /**
     * Full length of the move to the refresh position; the return animation uses this value scaled
     * by startDragPercent.
     */
    private static final int ANIMATE_TO_TRIGGER_ANIMATION_DURATION = 700;

    private View content;
    private ImageView refreshView;

    private RefreshDrawable refreshDrawable;
    private int touchSlop;
    /**
     * Y of the active pointer at ACTION_DOWN; every drag distance is measured from it.
     */
    private float initialMotionY;
    /**
     * Drag as a fraction of totalDragDistance, snapshot into startDragPercent when an animation
     * starts.
     */
    private float dragPercent;
    /**
     * Content padding captured once in ensureTarget, so moveToStartAnimation can reapply it plus
     * the remaining offset.
     */
    private int contentPaddingTop;
    private int contentPaddingEnd;
    private int contentPaddingStart;
    private int contentPaddingBottom;
    /**
     * Progress value from RefreshDrawable.updateProgress, passed back with each percent update and
     * reset to 0 when the return finishes.
     */
    private int refreshProgress = 0;

    private Interpolator decelerateInterpolator;

    private float startDragPercent;
    /**
     * Content top when the current animation started; both animations interpolate from it.
     */
    private int fromOffset;

    private final Animation moveToStartAnimation = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // Moves linearly from fromOffset to 0; for example, fromOffset 200 at interpolatedTime
            // 0.25 gives 150. offsetTopAndBottom is relative, so the difference from the current
            // top is applied.
            int targetTop = fromOffset - (int) (fromOffset * interpolatedTime);
            float targetDragPercent =
                    startDragPercent * (1 - interpolatedTime);
            int offset = targetTop - content.getTop();

            dragPercent = targetDragPercent;
            // Bottom padding becomes the original value plus the remaining offset while the
            // content slides back.
            content.setPadding(contentPaddingStart,
                    contentPaddingTop, contentPaddingEnd,
                    contentPaddingBottom + targetTop);
            // notify is false, so the drawable's percent is not updated during the return.
            updateContentOffset(offset, true, false);
        }
    };

    private final Animation moveToRefreshAnimation = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            int endTarget = totalDragDistance;
            // Interpolates from fromOffset to totalDragDistance; for example, from 250 to 200 at
            // time 0.5 gives 225, while dragPercent moves from its start value to 1.
            int targetTop = (fromOffset + (int) ((endTarget - fromOffset) * interpolatedTime));
            int offset = targetTop - content.getTop();
            dragPercent = startDragPercent - (startDragPercent - 1) * interpolatedTime;
            setTargetOffset(offset, true);
        }
    };

    private OnRefreshListener refreshListener;
    /**
     * Minimum height of the refresh drawable plus its top and bottom padding; used as the refresh
     * view's height, the release threshold and the resting offset while refreshing.
     */
    private int totalDragDistance;
    private boolean refreshing;
    /**
     * Whether reaching the refresh position calls onRefresh; only a user release sets it true.
     */
    private boolean notifyListener;
    /**
     * Mirrors content.getTop() after each offset change, and onLayout positions both children from
     * it.
     */
    private int targetTop;
    /**
     * -1 means no pointer is being tracked.
     */
    private int activePointerId;
    private boolean isBeingDragged;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable refreshableDrawable;

        TypedArray attributes = context.obtainStyledAttributes(attrs, Styleables.RefreshView);
        // -1 marks a missing attribute, which selects the fallback selector drawable and leaves
        // refreshDrawable null, so every drawable call below is skipped.
        int refreshDrawableRes = attributes.getResourceId(Styleables.RefreshView_refresh_drawable, -1);
        int backgroundColor = attributes.getColor(Styleables.RefreshView_refresh_background_color,
                ResourceUtils.getColor(context, Attrs.colorPrimaryLight));
        int paddingTop = attributes.getDimensionPixelSize(Styleables.RefreshView_refresh_drawable_padding_top, 0);
        int paddingBottom = attributes
                .getDimensionPixelSize(Styleables.RefreshView_refresh_drawable_padding_bottom, 0);

        attributes.recycle();

        decelerateInterpolator = new DecelerateInterpolator(2);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();

        if (refreshDrawableRes == -1) {
            refreshableDrawable = ResourceUtils.getDrawable(context, Attrs.selectorCirclePrimary);
        } else {
            try {
                refreshableDrawable = new RefreshDrawable(context.getResources(),
                        refreshDrawableRes);
                refreshDrawable = (RefreshDrawable) refreshableDrawable;
            } catch (IOException e) {
                Timber.e(e);
                refreshableDrawable = ResourceUtils
                        .getDrawable(context, Attrs.selectorCirclePrimary);
            }
        }

        // For example, a drawable with minimum height 48 and paddings of 16 and 16 gives a
        // threshold of 80 px.
        totalDragDistance = refreshableDrawable.getMinimumHeight() + paddingTop + paddingBottom;

        refreshView = new ImageView(context);
        refreshView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        refreshView.setBackgroundColor(backgroundColor);
        refreshView.setImageDrawable(refreshableDrawable);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalDragDistance);
        refreshView.setLayoutParams(params);
        addView(refreshView);
        setWillNotDraw(false);
        ViewCompat.setChildrenDrawingOrderEnabled(this, true);
    }

    private void setTargetOffset(int offset, boolean requiresUpdate) {
        // Shorthand for an offset change that always updates the drawable's percent.
        updateContentOffset(offset, requiresUpdate, true);
    }

    private void updateContentOffset(int offset, boolean requiresUpdate, boolean notify) {
        content.offsetTopAndBottom(offset);
        targetTop = content.getTop();
        if (notify && refreshDrawable != null) {
            // The percent is the content's current top over the threshold, for example 40 / 80 =
            // 0.5.
            refreshDrawable.setPercent((float) targetTop / totalDragDistance, refreshProgress);
        }
        if (requiresUpdate) {
            requestLayout();
        }
    }

    private void animateToRefreshPosition() {
        // Already at the refresh position: nothing animates, so moveToRefreshListener is run
        // directly to start the drawable and notify the listener.
        if (targetTop - totalDragDistance == 0) {
            moveToRefreshListener.onAnimationEnd(moveToRefreshAnimation);
            return;
        }
        if (refreshDrawable != null) {
            refreshProgress = refreshDrawable.updateProgress((float) targetTop / totalDragDistance);
        }
        // Snapshot of the current position; the animation below moves from here.
        fromOffset = targetTop;
        startDragPercent = dragPercent;
        // Stops a running return first, so two animations don't move the content at the same time.
        moveToStartAnimation.cancel();
        moveToRefreshAnimation.reset();
        moveToRefreshAnimation.setDuration(ANIMATE_TO_TRIGGER_ANIMATION_DURATION);
        moveToRefreshAnimation.setInterpolator(decelerateInterpolator);
        moveToRefreshAnimation.setAnimationListener(moveToRefreshListener);
        refreshView.clearAnimation();
        // The animation is attached to refreshView only as a clock; its applyTransformation moves
        // the content and leaves the Transformation unused.
        refreshView.startAnimation(moveToRefreshAnimation);
    }

    private void animateToStartPosition() {
        if (refreshDrawable != null) {
            refreshProgress = refreshDrawable.updateProgress((float) targetTop / totalDragDistance);
        }
        fromOffset = targetTop;
        startDragPercent = dragPercent;
        long animationDuration = Math
                .abs((long) (ANIMATE_TO_TRIGGER_ANIMATION_DURATION * startDragPercent));
        moveToRefreshAnimation.cancel();
        moveToStartAnimation.reset();
        moveToStartAnimation.setDuration(animationDuration);
        moveToStartAnimation.setInterpolator(decelerateInterpolator);
        moveToStartAnimation.setAnimationListener(moveToStartListener);
        refreshView.clearAnimation();
        refreshView.startAnimation(moveToStartAnimation);
    }

    private boolean canChildScrollUp() {
        // Direction -1 asks whether the content can still scroll up, meaning it isn't at its top.
        return ViewCompat.canScrollVertically(content, -1);
    }

    /**
     * Chooses the content child once; the loop keeps the last child that isn't refreshView, and
     * its padding is recorded on that first pick.
     */
    private void ensureTarget() {

        if (content != null) {
            return;
        }
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != refreshView) {
                    content = child;
                    contentPaddingBottom = content.getPaddingBottom();
                    contentPaddingStart = content.getPaddingStart();
                    contentPaddingEnd = content.getPaddingEnd();
                    contentPaddingTop = content.getPaddingTop();
                }
            }
        }
    }

    private float getMotionEventY(MotionEvent ev, int activePointerId) {
        final int index = ev.findPointerIndex(activePointerId);
        if (index < 0) {
            // -1 means the pointer isn't in this event; callers treat it as a lost pointer.
            return -1;
        }
        return ev.getY(index);
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(pointerIndex);

        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    private void setRefreshState(boolean isRefreshing, boolean shouldNotifyListener) {
        // Does nothing if the state doesn't change; ensureTarget runs first because both
        // animations use the content.
        if (refreshing != isRefreshing) {
            notifyListener = shouldNotifyListener;
            ensureTarget();
            refreshing = isRefreshing;
            if (refreshing) {
                animateToRefreshPosition();
            } else {
                animateToStartPosition();
            }
        }
    }

    private Animation.AnimationListener moveToStartListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // When the return finishes, the spinner stops, targetTop is resynced and the progress
            // is cleared.
            if (refreshDrawable != null) {
                refreshDrawable.stop();
            }
            targetTop = content.getTop();

            refreshProgress = 0;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    private final Animation.AnimationListener moveToRefreshListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (refreshDrawable != null) {
                refreshProgress = refreshDrawable
                        .updateProgress((float) targetTop / totalDragDistance);
            }
            // If refreshing was turned off during the move, the view goes straight back to the
            // start instead of starting the drawable.
            if (refreshing) {
                if (refreshDrawable != null) {
                    refreshDrawable.start();
                }
                if (notifyListener && refreshListener != null) {
                    refreshListener.onRefresh();
                }
            } else {
                animateToStartPosition();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /*
    PUBLIC INTERFACE
     */

    public interface OnRefreshListener {

        void onRefresh();

    }

    public void setOnRefreshListener(OnRefreshListener l) {
        refreshListener = l;
    }

    public void setRefreshing(boolean isRefreshing) {
        // Changes made from code pass notify as false, so onRefresh is only called after a user
        // pull.
        if (refreshing != isRefreshing) {
            notifyListener = false;
            setRefreshState(isRefreshing, false /* notify */);
        }
    }

    /*
    OVERRIDES
     */

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Nothing is intercepted while disabled, while the content can still scroll up, or while a
        // refresh is running.
        if (!isEnabled() || canChildScrollUp() || refreshing) {
            return false;
        }

        final int action = ev.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A zero offset doesn't move anything, but it resyncs targetTop, updates the
                // drawable's percent and requests a layout.
                setTargetOffset(0, true);
                activePointerId = ev.getPointerId(0);
                isBeingDragged = false;
                final float initialMotionY = getMotionEventY(ev, activePointerId);
                if (initialMotionY == -1) {
                    return false;
                }
                this.initialMotionY = initialMotionY;
                break;

            case MotionEvent.ACTION_MOVE:
                if (activePointerId == -1) {
                    return false;
                }

                final float y = getMotionEventY(ev, activePointerId);
                if (y == -1) {
                    return false;
                }
                final float yDiff = y - this.initialMotionY;
                // Only a downward move beyond the slop starts a drag; once this returns true, the
                // rest of the gesture goes to onTouchEvent.
                if (yDiff > touchSlop && !isBeingDragged) {
                    isBeingDragged = true;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                activePointerId = -1;
                break;
        }

        return isBeingDragged;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        ensureTarget();
        if (content == null) {
            return;
        }
        // Both children are measured to this view's inner size, although onLayout gives
        // refreshView its own bounds.
        final int width = getMeasuredWidth() - getPaddingEnd() - getPaddingStart();
        final int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        final int contentWidthSpec =
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        final int contentHeightSpec = MeasureSpec
                .makeMeasureSpec(height, MeasureSpec.EXACTLY);
        content.measure(contentWidthSpec, contentHeightSpec);
        refreshView.measure(contentWidthSpec, contentHeightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureTarget();
        if (content == null) {
            return;
        }
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        int left = getPaddingStart();
        int top = getPaddingTop();
        int right = getPaddingEnd();
        int bottom = getPaddingBottom();
        content
                .layout(left, top + targetTop, left + width - right,
                        top + height - bottom + targetTop);
        // The refresh view ends at the content's offset. With a threshold of 80 and targetTop 30
        // it spans -50 to 30, showing 30 px; with targetTop 120 it spans 0 to 120.
        refreshView.layout(left, Math.min(0, targetTop - totalDragDistance), left + width - right,
                targetTop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isBeingDragged) {
            return super.onTouchEvent(ev);
        }

        float overScrollTop;
        final int action = ev.getActionMasked();
        int pointerIndex;

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }
                final float y = ev.getY(pointerIndex);
                // The content moves half the finger distance.
                overScrollTop = (y - initialMotionY) * 0.5f;
                dragPercent = overScrollTop / totalDragDistance;

                // Moving above the starting point leaves the content where it is.
                if (dragPercent < 0) {
                    return false;
                }
                // Past the threshold, the extra travel is damped. With a threshold of 100 and
                // overScrollTop 150, extraOS is 50, the tension ratio is 0.5, tensionPercent is
                // (0.125 - 0.0156) * 2 = 0.219, extraMove is about 11, and targetY is about 111.
                // The ratio is capped at 2, so the content never goes past 1.25 times the
                // threshold.
                float extraOS = Math.abs(overScrollTop) - totalDragDistance;
                float slingshotDist = totalDragDistance;
                float tensionSlingshotPercent =
                        Math.max(0, Math.min(extraOS, slingshotDist * 2) / slingshotDist);
                float tensionPercent = (float) (tensionSlingshotPercent / 4 -
                        Math.pow((tensionSlingshotPercent / 4), 2)) * 2f;
                float extraMove = slingshotDist * tensionPercent / 2;

                float targetY = Math.min(1,
                        Math.abs(dragPercent)) * totalDragDistance + extraMove;
                // setTargetOffset takes a relative move, so the current targetTop is subtracted.
                setTargetOffset((int) targetY - targetTop, true);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                pointerIndex = ev.getActionIndex();
                // A newly pressed finger takes over tracking.
                activePointerId = ev.getPointerId(pointerIndex);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activePointerId == -1) {
                    return false;
                }

                pointerIndex = ev.findPointerIndex(activePointerId);
                final float endY = ev.getY(pointerIndex);
                overScrollTop = (endY - initialMotionY) * 0.5f;
                isBeingDragged = false;
                // The threshold is strict and uses half the finger distance; with a threshold of
                // 80, the finger must travel more than 160 px.
                if (overScrollTop > totalDragDistance) {
                    setRefreshState(true, true /* notify */);
                } else {
                    // The flag is cleared directly because setRefreshState would do nothing when
                    // refreshing is already false.
                    refreshing = false;
                    animateToStartPosition();
                }
                activePointerId = -1;
                return false;
        }

        return true;
    }

}
