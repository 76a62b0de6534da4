/*
 * An AppCompat checkbox that sets the primary Font typeface as soon as it is constructed from XML
 * attributes.
 */
package com.britezo.ovia.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.britezo.fonts.Font;

public class CheckBox extends AppCompatCheckBox {

    private static Font font = Font.PRIMARY;

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(font.get(getContext()));
    }
}
