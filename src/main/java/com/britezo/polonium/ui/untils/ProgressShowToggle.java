/*
 * Keeps one State and, on each change, shows only the views that belong to it: the progress view
 * for PROGRESS, every content view for CONTENT, and the optional empty view for EMPTY, ERROR and
 * MESSAGE. setState fades the change and switchToState does not. Both go through apply, which
 * ignores null and unchanged states, and which calls the listener with the new and the previous
 * state only after the views are set. Views added later are set at once to match the current
 * state.
 */
package com.britezo.polonium.ui.untils;

import android.content.Context;
import android.view.View;

import com.britezo.polonium.ui.view.EmptyContentHolderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows one of a screen's views at a time: the progress view, the content views, or the empty
 * view (for EMPTY, ERROR and MESSAGE, which carries the message text). Changes fade in and out.
 */
public class ProgressShowToggle {

    public enum State {
        PROGRESS,
        CONTENT,
        EMPTY,
        ERROR,
        MESSAGE
    }

    public interface OnToggleStateChangeListener {
        void onToggleStateChanged(State currentState, State previousState);
    }

    /**
     * Length of each fade, in milliseconds.
     */
    private static final long FADE_DURATION = 200L;

    private final View progressView;

    private final List<View> contentViews = new ArrayList<>();

    private View emptyView;

    private State state;

    private OnToggleStateChangeListener listener;

    public ProgressShowToggle(Context context, View progress, View content) {
        this(context, progress, content, State.CONTENT);
    }

    public ProgressShowToggle(Context context, View progress, View content, State state) {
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
        this.contentViews.add(content);
        // The state field is still null here, so any non-null initial state passes apply's check
        // and sets the views without a fade. A null state leaves them as they are, with getState
        // returning null. The listener is not set yet, so it is not told.
        switchToState(state);
    }

    public State getState() {
        return state;
    }

    public void setOnToggleStateChangeListener(OnToggleStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The empty view stands for the EMPTY, ERROR and MESSAGE states; it is hidden in the others.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        if (emptyView != null) {
            emptyView.setVisibility(showsEmptyView(state) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Views that show and hide together with the first content view.
     */
    public void addContentViews(View... views) {
        Collections.addAll(contentViews, views);
        for (View view : views) {
            // Set directly, without a fade, to match the current state.
            view.setVisibility(state == State.CONTENT ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The text the empty view shows in the MESSAGE state.
     */
    public void setMessage(int messageResId) {
        // Only an EmptyContentHolderView takes the text; other empty views ignore it, and the
        // state is not changed.
        if (emptyView instanceof EmptyContentHolderView) {
            ((EmptyContentHolderView) emptyView).setErrorMessage(
                    emptyView.getContext().getString(messageResId));
        }
    }

    public synchronized void setState(State state) {
        apply(state, true);
    }

    /**
     * Like setState, without the fade.
     */
    public synchronized void switchToState(State state) {
        apply(state, false);
    }

    private void apply(State newState, boolean animate) {
        // An unchanged state touches no view and does not call the listener.
        if (newState == null || newState == state) {
            return;
        }
        final State previous = state;
        state = newState;
        show(progressView, newState == State.PROGRESS, animate);
        for (View content : contentViews) {
            show(content, newState == State.CONTENT, animate);
        }
        if (emptyView != null) {
            show(emptyView, showsEmptyView(newState), animate);
        }
        if (listener != null) {
            listener.onToggleStateChanged(newState, previous);
        }
    }

    private static boolean showsEmptyView(State state) {
        return state == State.EMPTY || state == State.ERROR || state == State.MESSAGE;
    }

    private static void show(final View view, boolean visible, boolean animate) {
        // Stops any running fade first. A cancelled fade-out skips its end action, so the view
        // stays VISIBLE at a partial alpha.
        view.animate().cancel();
        if (visible) {
            if (view.getVisibility() == View.VISIBLE) {
                // A view that is already visible, for instance after a fade-out stopped halfway,
                // only gets its full alpha back.
                view.setAlpha(1f);
                return;
            }
            view.setVisibility(View.VISIBLE);
            if (animate) {
                view.setAlpha(0f);
                view.animate().alpha(1f).setDuration(FADE_DURATION).start();
            } else {
                view.setAlpha(1f);
            }
        } else if (view.getVisibility() == View.VISIBLE && animate) {
            // The view stays VISIBLE while it fades. At the end it goes GONE and its alpha returns
            // to 1, so a later show without a fade is not left transparent.
            view.animate().alpha(0f).setDuration(FADE_DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                    view.setAlpha(1f);
                }
            }).start();
        } else {
            // Already hidden, or no fade asked for: the view is hidden at once.
            view.setVisibility(View.GONE);
        }
    }
}
