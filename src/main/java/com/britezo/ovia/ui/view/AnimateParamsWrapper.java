/*
 * Wraps a view so that its layout height can be set through a single setter, such as one an
 * ObjectAnimator can target.
 */
package com.britezo.ovia.ui.view;

import android.view.View;
import android.view.ViewGroup;

public class AnimateParamsWrapper {
    private View view;

    public AnimateParamsWrapper(View view) {
        this.view = view;
    }

    @SuppressWarnings("unused")
    public void setHeight(int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

}
