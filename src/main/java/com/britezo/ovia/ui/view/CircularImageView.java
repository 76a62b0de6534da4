/*
 * Cuts the image to the oval inscribed in the view's bounds by clipping to its outline, and
 * centre-crops the picture so that it fills the oval.
 */
package com.britezo.ovia.ui.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view whose picture is cut to a circle (the oval inscribed in its bounds); used for
 * avatars.
 */
public class CircularImageView extends AppCompatImageView {

    public CircularImageView(Context context) {
        // Both shorter constructors reach the three-argument one, so the same setup runs however
        // the view is created.
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        // Without clipping, the outline would only shape the shadow; with it, the drawn pixels
        // follow the oval.
        setClipToOutline(true);
    }
}
