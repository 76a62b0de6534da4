package com.britezo.ovia.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class OviaGifImageView extends GifImageView {

    public OviaGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureLoops();
    }

    /**
     * Applies setLoopCount(1) to the background and to the image drawable, each only when it is a
     * GifDrawable. Other drawables are left alone.
     */
    private void configureLoops() {
        Drawable background = getBackground();
        if (background instanceof GifDrawable) {
            ((GifDrawable) background).setLoopCount(1);
        }
        Drawable foreground = getDrawable();
        if (foreground instanceof GifDrawable) {
            ((GifDrawable) foreground).setLoopCount(1);
        }
    }
}
