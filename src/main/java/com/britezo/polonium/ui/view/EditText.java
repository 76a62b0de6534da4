/*
 * Applies the typeface from Font.DEFAULT in all three constructors, so the field has it however it
 * is inflated or created.
 */
package com.britezo.polonium.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.britezo.polonium.services.utils.Font;

/**
 * An EditText in the app's default font, like this package's TextView and RadioButton.
 */
public class EditText extends android.widget.EditText {

    public EditText(Context context) {
        super(context);
        applyFont();
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public EditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    /**
     * Skipped when isInEditMode() is true, as in layout editor previews, which then show the
     * widget's default typeface.
     */
    private void applyFont() {
        if (!isInEditMode()) {
            setTypeface(Font.DEFAULT.getTypeface(getContext()));
        }
    }
}
