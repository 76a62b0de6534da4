/*
 * Exposes a ViewGroup's layout height as a settable "height" property, so ObjectAnimator can
 * animate it by name.
 */
package com.britezo.fertility.ui.view;

import android.view.ViewGroup;

public class AnimateParamsWrapper {

    private ViewGroup view;

    public AnimateParamsWrapper(ViewGroup view) {
        this.view = view;
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

}
