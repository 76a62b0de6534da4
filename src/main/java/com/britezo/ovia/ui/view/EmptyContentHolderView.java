/*
 * Placeholder for a screen with no content or a failed request: an icon, a title, a message and an
 * optional retry button. Inflation sets the default title and message from string resources.
 * setError replaces all three from error content, first converting a RestError through ErrorUtils.
 * Tapping the retry button or the icon calls the registered listener, and the retry button is
 * visible only while a listener is set.
 */
package com.britezo.ovia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.britezo.ovia.data.network.RestError;

import app.ui.ViewUtils;

import app.resources.ViewIds;
import app.resources.LayoutIds;
import app.resources.StringRes2;

import com.britezo.ovia.utils.error.ErrorUtils;
import com.britezo.ovia.utils.error.ErrorDialogContent;

public class EmptyContentHolderView extends RelativeLayout implements View.OnClickListener {

    private RequestContentListener requestListener;
    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;
    private TextView retryView;

    public interface RequestContentListener {

        void onRequestContent();

    }

    public EmptyContentHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews(context);
    }

    private void inflateViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.emptyContentHolder, this, true);
        retryView = findViewById(ViewIds.emptyRetryButton);
        retryView.setOnClickListener(this);
        // No listener can be set yet during construction, so the retry button always starts
        // hidden.
        ViewUtils.setVisibleOrGone(retryView, requestListener != null);
        iconView = findViewById(ViewIds.emptyIcon);
        // The icon acts as a second retry target.
        iconView.setOnClickListener(this);
        titleView = findViewById(ViewIds.emptyTitle);
        titleView.setText(StringRes2.emptyContentTitle);
        messageView = findViewById(ViewIds.emptyMessage);
        messageView.setText(StringRes2.emptyContentMessage);
    }

    public void setOnRequestContentListener(RequestContentListener requestListener) {
        this.requestListener = requestListener;
        // Passing null hides the retry button again, and taps then do nothing.
        ViewUtils.setVisibleOrGone(retryView, requestListener != null);
    }

    @Override
    public void onClick(View v) {
        // The check is needed because the icon stays clickable even when no listener is set.
        if (requestListener != null) {
            requestListener.onRequestContent();
        }
    }

    public void setError(RestError error) {
        ErrorDialogContent model = ErrorUtils.fromRestError(getContext(), error);
        setError(model);
    }

    public void setAutoLinkMaskForErrorMsg(int mask) {
        // The mask affects text set afterwards, so it should be set before setError.
        messageView.setAutoLinkMask(mask);
    }

    public void setError(ErrorDialogContent model) {
        titleView.setText(model.getTitle());
        messageView.setText(model.getMessage());
        iconView.setImageDrawable(ContextCompat.getDrawable(getContext(), model.getIconRes()));
    }

}
