package com.britezo.ovia.utils;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.Analytics;

/**
 * A link in the link colour that opens through {@link UriUtils#openUrl}, so web pages open in a
 * custom tab or the app's web view. A tracking label, when set, is logged as an event on click.
 */
public class CustomTabUrlSpan extends URLSpan {

    @ColorInt
    private final int color;

    @Nullable
    private String webViewTitle;

    @Nullable
    private String trackingLabel;

    private boolean underlined = true;

    public CustomTabUrlSpan(@ColorInt int color, String url) {
        super(url);
        this.color = color;
    }

    /**
     * Title of the page when the link opens in the app's web view.
     */
    @Nullable
    public String getWebViewTitle() {
        return webViewTitle;
    }

    public void setWebViewTitle(@Nullable String webViewTitle) {
        this.webViewTitle = webViewTitle;
    }

    public void setTrackingLabel(@Nullable String trackingLabel) {
        this.trackingLabel = trackingLabel;
    }

    public void setUnderlined(boolean underlined) {
        this.underlined = underlined;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(underlined);
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (trackingLabel != null && !trackingLabel.isEmpty()) {
            Analytics.logEvent(trackingLabel);
        }
        UriUtils.openUrl(widget.getContext(), getURL());
    }
}
