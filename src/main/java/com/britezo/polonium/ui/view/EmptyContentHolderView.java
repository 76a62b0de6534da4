/*
 * Builds a centred column in code: a message, which reads a default string until setErrorMessage
 * replaces it, and a retry text below it. The retry text is visible exactly while a request
 * listener is set. A tap on it calls that listener. getErrorMessage reads back whatever message is
 * currently shown.
 */
package com.britezo.polonium.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.britezo.polonium.R;

/**
 * Stands in place of a list with no content: a message and, while a listener is set, a retry
 * link that asks the listener for the content again.
 */
public class EmptyContentHolderView extends LinearLayout implements View.OnClickListener {

    public interface OnRequestContentListener {
        void onRequestContent();
    }

    private final android.widget.TextView messageView;

    private final android.widget.TextView retryView;

    private OnRequestContentListener requestListener;

    public EmptyContentHolderView(Context context) {
        this(context, null);
    }

    public EmptyContentHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        messageView = new android.widget.TextView(context);
        messageView.setGravity(Gravity.CENTER);
        // Default text shown until setErrorMessage is called.
        messageView.setText(R.string.empty_content_message);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        retryView = new android.widget.TextView(context);
        retryView.setGravity(Gravity.CENTER);
        retryView.setText(R.string.retry);
        retryView.setOnClickListener(this);
        // Hidden from the start, because no listener exists yet to handle a retry.
        retryView.setVisibility(GONE);
        addView(retryView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRequestContentListener(OnRequestContentListener requestListener) {
        this.requestListener = requestListener;
        // Passing null removes the listener and hides the retry text again.
        retryView.setVisibility(requestListener != null ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // Guard for a listener cleared after the retry text was made visible.
        if (requestListener != null) {
            requestListener.onRequestContent();
        }
    }

    public void setErrorMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Returns the displayed text, which is the default message if setErrorMessage was never
     * called.
     */
    public String getErrorMessage() {
        return messageView.getText().toString();
    }
}
