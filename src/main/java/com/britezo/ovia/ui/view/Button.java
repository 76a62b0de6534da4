/*
 * Button that styles itself from its own XML attributes: it picks a font by numeric type, can tint
 * its start and end compound drawables with one color, and can pass its text through
 * TextView.capitalizeWords. The constructor reads every attribute and recycles the TypedArray
 * before it applies the font, then the drawables, then the text. setText is overridden, so later
 * text changes are capitalized too while allCaps is set.
 */
package com.britezo.ovia.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.resources.MaterialResources;

import com.britezo.fonts.Font;

import res.ColorRes;
import res.Styleables;
import res.Styles;

public class Button extends AppCompatButton {

    private boolean allCaps;
    private int fontType;
    private boolean hasTint;

    public Button(Context context, AttributeSet attrs) {
        this(context, attrs, ColorRes.oviaButtonStyle);
    }

    public Button(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.Button, defStyle, Styles.DefaultWidget);
        int tint;
        Drawable drawableStart;
        Drawable drawableEnd;
        try {
            // 10 is the font type used when the attribute is absent; setFont(String) falls back to
            // the same value for unknown names.
            fontType = a.getInt(Styleables.Button_font, 10);
            allCaps = a.getBoolean(Styleables.Button_allCaps, false);
            a.getBoolean(Styleables.Button_letterSpacingNormal, false);

            drawableStart = MaterialResources.getDrawable(context, a, Styleables.Button_drawableStart);
            drawableEnd = MaterialResources.getDrawable(context, a, Styleables.Button_drawableEnd);

            int tintIndex = Styleables.Button_drawableTint;
            // hasTint records whether a tint was set; applyCompoundDrawables skips tinting without one.
            tint = a.getColor(tintIndex, -1);
            hasTint = a.hasValue(tintIndex);
        } finally {
            a.recycle();
        }

        setFont(fontType);

        applyCompoundDrawables(drawableStart, drawableEnd, tint);

        // The superclass constructor has already set the XML text through setText while allCaps
        // was still false, so the text is set again to run it through the capitalization.
        if (allCaps && !TextUtils.isEmpty(getText())) {
            setText(getText());
        }
    }

    private void applyCompoundDrawables(Drawable drawableStart, Drawable drawableEnd, int tint) {
        // Nothing is changed when neither drawable exists. mutate gives each drawable its own
        // state so the tint does not spread to other users of the same resource; when this runs,
        // the top and bottom slots are set to null.
        if (drawableStart != null || drawableEnd != null) {
            if (hasTint) {
                if (drawableStart != null) {
                    drawableStart.mutate();
                    DrawableCompat.setTint(drawableStart, tint);
                }
                if (drawableEnd != null) {
                    drawableEnd.mutate();
                    DrawableCompat.setTint(drawableEnd, tint);
                }
            }
            setCompoundDrawablesWithIntrinsicBounds(drawableStart, null, drawableEnd, null);
        }
    }

    public void setFont(int fontType) {
        Font font = Font.getFontByType(fontType);
        // isInEditMode is true in the layout editor, where the typeface is not applied.
        if (!isInEditMode()) {
            setTypeface(font.get(getContext()));
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        CharSequence textToSet = text;
        if (allCaps) {
            textToSet = TextView.capitalizeWords(text);
        }

        super.setText(textToSet, type);
    }

    public void setFont(String fontName) {
        // Null or empty names leave the current font; any name other than the three listed gets
        // type 10.
        if (TextUtils.isEmpty(fontName)) {
            return;
        }
        switch (fontName) {
            case "bold":
                setFont(13);
                break;
            case "semi_bold":
                setFont(12);
                break;
            case "light":
                setFont(11);
                break;
            default:
                setFont(10);
        }
    }
}
