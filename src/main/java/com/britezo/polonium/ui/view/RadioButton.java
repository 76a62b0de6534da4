/*
 * A platform radio button whose every constructor sets the typeface of the shared default font and
 * adds 3 pixels of extra line spacing with a multiplier of 1.
 */
package com.britezo.polonium.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.britezo.polonium.services.utils.Font;

public class RadioButton extends android.widget.RadioButton {

    /**
     * Never reassigned here, so every instance uses the default font.
     */
    private static Font font = Font.DEFAULT;

    public RadioButton(Context context) {
        super(context);
        applyFont();
    }

    public RadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public RadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    private void applyFont(){
        setTypeface(font.getTypeface(getContext()));
        super.setLineSpacing(3, 1);
    }

}
