/*
 * Connects a ProgressShowToggle to views that it finds by id in a root view: a required progress
 * view and content view, plus an optional EmptyContentHolderView used as the error view and an
 * optional message view. Every constructor chains down to the five-argument one. The defaults are
 * ViewIds.content for the content id, CONTENT for the starting state, and the view with id
 * ViewIds.progress as the progress view. State reads and writes go straight to the toggle. Error
 * text and the retry listener go to the empty view, and both are ignored when the root has none.
 */
package com.britezo.ovia.ui.utils;

import android.content.Context;
import android.view.View;

import app.resources.ViewIds;

import com.britezo.ovia.ui.view.EmptyContentHolderView;

import com.britezo.ovia.utils.error.ErrorUtils;

public class ProgressContentController {

    public ProgressContentController(Context context, View rootView) {
        this(context, rootView, ViewIds.content);
    }

    /**
     * @see ProgressShowToggle#getState()
     */
    public ProgressShowToggle.State getState() {
        return toggle.getState();
    }

    private EmptyContentHolderView emptyView;

    private ProgressShowToggle toggle;

    public ProgressContentController(Context context, View rootView, int contentId) {
        this(context, rootView, contentId, ProgressShowToggle.State.CONTENT);
    }

    public ProgressContentController(Context context, View rootView, int contentId, ProgressShowToggle.State state) {
        // If the root has no view with id ViewIds.progress, findViewById returns null and the
        // toggle constructor throws NullPointerException.
        this(context, rootView, rootView.findViewById(ViewIds.progress), contentId, state);
    }

    /**
     * Sets empty view error message
     *
     * @param errorMessage error message
     */
    public void setErrorMessage(String errorMessage) {
        if (emptyView != null) {
            // The error content is built from the empty view's own context, with null passed as
            // the second argument.
            emptyView.setError(ErrorUtils.createErrorContent(emptyView.getContext(), null, errorMessage));
        }
    }

    public void setMessageView(View messageView) {
        // A null argument is ignored, so any message view found at construction stays in place.
        if (messageView != null) {
            toggle.setMessageView(messageView);
        }
    }


    /**
     * Set request content listener of the empty view
     *
     * @param listener request content listener
     */
    public void setOnRequestContentListener(EmptyContentHolderView.RequestContentListener listener) {
        if (emptyView != null) {
            this.emptyView.setOnRequestContentListener(listener);
        }
    }

    /**
     * @see ProgressShowToggle#setState(ProgressShowToggle.State)
     */
    public void setState(ProgressShowToggle.State state) {
        toggle.setState(state);
    }

    public ProgressContentController(Context context, View rootView, View progressView, int contentId, ProgressShowToggle.State state) {
        // A missing content view makes the toggle constructor throw, so contentId must exist under
        // rootView.
        toggle = new ProgressShowToggle(context, progressView, rootView.findViewById(contentId), state);

        // The cast throws ClassCastException if the view with this id is not an
        // EmptyContentHolderView.
        emptyView = (EmptyContentHolderView)rootView.findViewById(ViewIds.emptyContentHolder);
        if (emptyView != null) {
            toggle.setErrorView(emptyView);
        }
        View message = rootView.findViewById(ViewIds.message);
        if (message != null) {
            toggle.setMessageView(message);
        }
    }
}
