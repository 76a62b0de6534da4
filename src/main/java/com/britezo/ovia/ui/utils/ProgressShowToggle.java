/*
 * Shows one of four views, progress, content, error or message, for the current State and hides
 * the others, either at once or with 200 ms alpha fades. Progress and content views are required
 * by the constructor. Error and message views are optional and are added later; when one is
 * absent, ERROR or MESSAGE shows the content view instead. setState and setStateImmediately do
 * nothing when asked for the current state. Otherwise they cancel the running fades before
 * applying the new state. Running animators are kept in a list so that the next state change can
 * cancel them.
 */
package com.britezo.ovia.ui.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ProgressShowToggle {

    public enum State {

        PROGRESS,
        CONTENT,
        ERROR,
        MESSAGE;
    }

    private View progressView;

    private View contentView;

    private View errorView;

    private View messageView;

    /**
     * Starts null, so the constructor's setStateImmediately applies any non-null starting state.
     */
    private State state;

    /**
     * While true, the content view is never faded and is never picked as the outgoing view.
     */
    private boolean contentLocked = false;

    /**
     * Content is hidden as INVISIBLE, so it keeps its layout space, while the other views go GONE.
     */
    private int hiddenVisibility = View.INVISIBLE;

    /**
     * Extra views follow the content: visible in CONTENT, gone in ERROR and MESSAGE, and in
     * PROGRESS they take the outgoing view's target visibility.
     */
    private ArrayList<View> extraViews = new ArrayList<>();

    private List<Animator> animators = new ArrayList<>();

    public ProgressShowToggle(Context context, View progress, View content) {
        this(context, progress, content, State.CONTENT);
    }

    public ProgressShowToggle(Context context, View progress, View content,
        State state) {
        super();
        if (context == null) {
            throw new NullPointerException("context");
        }
        if (progress == null) {
            throw new NullPointerException("progress");
        }
        if (content == null) {
            throw new NullPointerException("content");
        }

        this.progressView = progress;
        this.contentView = content;
        // The first state is applied without animation.
        setStateImmediately(state);
    }

    public State getState() {
        return state;
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
        // A view set while already in ERROR is left as it is, not made visible.
        if (this.state != State.ERROR) {
            this.errorView.setVisibility(View.GONE);
        }
    }

    public void setMessageView(View messageView) {
        this.messageView = messageView;
        if (this.state != State.MESSAGE) {
            this.messageView.setVisibility(View.GONE);
        }
    }

    public synchronized void setState(State state) {
        if (this.state != state) {
            this.state = state;
            // Animator.cancel invokes onAnimationEnd, so each cancelled fade snaps its view to its
            // target visibility and removes itself from the list.
            cancelAnimations();
            applyStateAnimated();
        }
    }

    public synchronized void setStateImmediately(State state) {
        if (this.state != state) {
            this.state = state;
            cancelAnimations();
            applyStateImmediately();
        }
    }

    private void applyStateAnimated() {
        View animIn = null;
        View animOut = null;
        int animOutViewsVisibility = View.GONE;

        // Picks the outgoing view by the first one that is visible, in the order content, error,
        // message, progress. Content goes to hiddenVisibility, and the others go to GONE.
        if (contentView.getVisibility() == View.VISIBLE && !contentLocked) {
            animOut = contentView;
            animOutViewsVisibility = hiddenVisibility;
        } else if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
            animOut = errorView;
        } else if (messageView != null && messageView.getVisibility() == View.VISIBLE) {
            animOut = messageView;
        } else if (progressView.getVisibility() != View.VISIBLE) {
            animIn = null;
            animOutViewsVisibility = View.VISIBLE;
        } else {
            animOut = progressView;
        }

        // Example: content is visible and the state changes to ERROR with an error view set. The
        // content fades to INVISIBLE, the error view fades in, and the extra views go GONE.
        switch (state) {
            case PROGRESS:
                animIn = progressView;
                setExtraViewsVisibility(animOutViewsVisibility);
                break;

            case CONTENT:
                animIn = contentView;
                setExtraViewsVisibility(View.VISIBLE);
                break;

            case ERROR:
                animIn = errorView != null ? errorView : contentView;
                setExtraViewsVisibility(View.GONE);
                break;

            case MESSAGE:
                animIn = messageView != null ? messageView : contentView;
                setExtraViewsVisibility(View.GONE);
                break;

            default:
                break;
        }

        // animIn falls back to content for ERROR or MESSAGE when that view was never set. If it is
        // also the outgoing view, it is kept visible rather than faded out.
        if (animIn == animOut) {
            animOut = null;
        }
        animateVisibility(animIn, View.VISIBLE);
        animateVisibility(animOut, animOutViewsVisibility);
    }

    private void setExtraViewsVisibility(int visibility) {
        if (!extraViews.isEmpty()) {
            for (View view : extraViews) {
                animateVisibility(view, visibility);
            }
        }
    }

    private void animateVisibility(final View view, final int visibility) {
        // do not animate if locked and requested visibility change to content
        if ((contentLocked && view == contentView) || view == null) {
            return;
        }

        // Fades alpha from its current value to 1 or 0. Visibility changes only when the fade ends
        // or is cancelled, so until then the view keeps its old visibility.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha",
                visibility == View.VISIBLE ? 1.0f : 0.0f);
        alphaAnim.setDuration(200);
        alphaAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(visibility);
                animators.remove(animation);
            }
        });
        animators.add(alphaAnim);

        alphaAnim.start();
    }

    private void cancelAnimations() {
        if (animators.size() > 0) {
            // Iterates over a copy because each cancel triggers onAnimationEnd, which removes from
            // animators and would otherwise break the loop.
            for (Animator animator : animators.toArray(new Animator[animators
                    .size()])) {
                animator.cancel();
            }
        }
    }

    private void applyStateImmediately() {
        // Every view is hidden first, so exactly one view ends up shown for the new state.
        contentView.setVisibility(hiddenVisibility);
        progressView.setVisibility(View.GONE);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (messageView != null) {
            messageView.setVisibility(View.GONE);
        }

        switch (state) {
            case PROGRESS:
                progressView.setVisibility(View.VISIBLE);
                break;

            case CONTENT:
                contentView.setVisibility(View.VISIBLE);
                break;

            case ERROR:
                if (errorView != null) {
                    errorView.setVisibility(View.VISIBLE);
                } else {
                    contentView.setVisibility(View.VISIBLE);
                }
                break;

            case MESSAGE:
                if (messageView != null) {
                    messageView.setVisibility(View.VISIBLE);
                } else {
                    contentView.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
    }
}
