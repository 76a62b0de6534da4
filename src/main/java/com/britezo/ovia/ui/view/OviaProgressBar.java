/*
 * Progress bar that tints its indeterminate and progress drawables with one color, taken from the
 * theme unless set explicitly.
 */
package com.britezo.ovia.ui.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;

import com.britezo.ovia.utils.ThemeAttrUtils;

import app.resources.AppColors;

public class OviaProgressBar extends ProgressBar {

    /**
     * -1 marks "no explicit color"; applyTint then resolves the theme color and stores it for
     * later calls.
     */
    private int tintColor = -1;

    public OviaProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTint();
    }

    private void applyTint() {
        if (tintColor == -1) {
            tintColor = ThemeAttrUtils.getThemeAttrData(getContext(), AppColors.progressColor);
        }
        // Either drawable may be absent depending on the style, so each one is checked separately.
        if (getIndeterminateDrawable() != null) {
            getIndeterminateDrawable().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        }
        if (getProgressDrawable() != null) {
            getProgressDrawable().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        }
    }

    public void setProgressTintColor(@ColorInt int color) {
        tintColor = color;
        applyTint();
    }
}
