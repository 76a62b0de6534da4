/*
 * Shows a GIF that plays only once: after the base view is built from its attributes, any
 * GifDrawable used as the background or the image gets a loop count of 1. Drawables set after
 * construction keep their own loop count.
 */
package com.britezo.ovia.ui.view.refreshview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class OviaGifImageView extends GifImageView {

    public OviaGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableLoop();
    }

    private void disableLoop() {
        Drawable backgroundDrawable = getBackground();
        if (backgroundDrawable instanceof GifDrawable) {
            ((GifDrawable) backgroundDrawable).setLoopCount(1);
        }
        Drawable foregroundDrawable = getDrawable();
        if (foregroundDrawable instanceof GifDrawable) {
            ((GifDrawable) foregroundDrawable).setLoopCount(1);
        }
    }

}
