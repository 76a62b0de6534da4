/*
 * A platform TextView that picks one of six Font values from the fontType attribute, applies its
 * typeface and adds 3 pixels of line spacing. Only the two-argument constructor reads the
 * attribute; the other constructors keep fontIndex at 0 and so use the default font.
 */
package com.britezo.polonium.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.britezo.polonium.R;
import com.britezo.polonium.services.utils.Font;

public class TextView extends android.widget.TextView {

    /**
     * Static, so it is shared by all instances and overwritten on each applyFont call.
     */
    private static Font font = Font.DEFAULT;
    private int fontIndex;

    public TextView(Context context) {
        super(context);
        applyFont();
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray stylings = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextView, 0, 0);
        try {
            fontIndex = stylings.getInt(R.styleable.TextView_fontType, 0);
        } finally {
            // Recycling in finally releases the attribute array even if reading it throws.
            stylings.recycle();
        }
        applyFont();
    }

    public TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    private void applyFont() {
        // Values outside 0 to 5 fall back to the default font, the same as 0.
        switch (fontIndex) {
            case 0:
                font = Font.DEFAULT;
                break;
            case 1:
                font = Font.BLACK;
                break;
            case 2:
                font = Font.MEDIUM;
                break;
            case 3:
                font = Font.MEDIUM_PRO;
                break;
            case 4:
                font = Font.AWESOME;
                break;
            case 5:
                font = Font.ICONS;
                break;
            default:
                font = Font.DEFAULT;
        }
        if (!isInEditMode()) { //don't mess up with font while editing
            setTypeface(font.getTypeface(getContext()));
        }
        super.setLineSpacing(3, 1);
    }
}
