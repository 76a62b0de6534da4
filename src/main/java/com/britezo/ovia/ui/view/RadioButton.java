/*
 * Radio button that styles itself from XML attributes. It picks a font by numeric type, loads
 * start, end and top compound drawables by resource id and tints them with one color list, and can
 * pass its text through TextView.capitalizeWords. All attributes are read and the TypedArray
 * recycled before the font, drawables and text are applied in turn.
 */
package com.britezo.ovia.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.graphics.drawable.DrawableCompat;

import com.britezo.fonts.Font;

import androidx.appcompat.content.res.AppCompatResources;

import res.ColorRes;
import res.Styleables;
import res.Styles;

public class RadioButton extends AppCompatRadioButton {

    private boolean allCaps;
    private int fontType;

    public RadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, ColorRes.oviaRadioButtonStyle);
    }

    public RadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.RadioButton, defStyle, Styles.DefaultWidget);
        Drawable drawableStart;
        Drawable drawableEnd;
        Drawable drawableTop;
        ColorStateList tintList;
        try {
            fontType = a.getInt(Styleables.RadioButton_font, 10);
            allCaps = a.getBoolean(Styleables.RadioButton_allCaps, false);
            a.getBoolean(Styleables.RadioButton_letterSpacingNormal, false);

            drawableStart = loadDrawable(context, a, Styleables.RadioButton_drawableStart);
            drawableEnd = loadDrawable(context, a, Styleables.RadioButton_drawableEnd);
            drawableTop = loadDrawable(context, a, Styleables.RadioButton_drawableTop);
            tintList = a.getColorStateList(Styleables.RadioButton_drawableTint);
        } finally {
            a.recycle();
        }

        updateFont();

        applyCompoundDrawables(drawableStart, drawableEnd, drawableTop, tintList);

        // The superclass constructor set the XML text while allCaps was still false, so the text
        // is set again to apply the capitalization.
        if (allCaps && !TextUtils.isEmpty(getText())) {
            setText(getText());
        }

    }

    private void applyCompoundDrawables(Drawable drawableStart, Drawable drawableEnd, Drawable drawableTop, ColorStateList tintList) {
        // Drawables are tinted and set only when a start or end drawable exists. Each one is
        // mutated first so the tint stays off other users of the same resource, and the bottom
        // slot is set to null.
        if (drawableStart != null || drawableEnd != null) {
            if (tintList != null) {
                if (drawableStart != null) {
                    drawableStart.mutate();
                    setDrawableTint(drawableStart, tintList);
                }
                if (drawableEnd != null) {
                    drawableEnd.mutate();
                    setDrawableTint(drawableEnd, tintList);
                }
                if (drawableTop != null) {
                    drawableTop.mutate();
                    setDrawableTint(drawableTop, tintList);
                }
            }
            setCompoundDrawablesWithIntrinsicBounds(drawableStart, drawableTop, drawableEnd, null);
        }
    }

    private void setDrawableTint(Drawable drawableStart, ColorStateList tintList) {
        DrawableCompat.setTintList(drawableStart, tintList);
    }

    private void updateFont() {
        Font font;

        // Any value without its own case, including the attribute default of 10, gives
        // Font.PRIMARY.
        switch (fontType) {
            case 4:
                font = Font.AWESOME;
                break;
            case 5:
                font = Font.ICONS;
                break;
            case 6:
                font = Font.ANIMALS;
                break;
            case 11:
                font = Font.LIGHT;
                break;
            case 12:
                font = Font.SEMI_BOLD;
                break;
            case 13:
                font = Font.BOLD;
                break;
            case 10:
            default:
                font = Font.PRIMARY;
                break;
        }

        // The typeface is not set in the layout editor, where isInEditMode is true.
        if (!isInEditMode()) {
            setTypeface(font.get(getContext()));
        }
    }

    private Drawable loadDrawable(Context context, TypedArray a, int index) {
        // -1 marks a missing attribute; the method then returns null, which applyCompoundDrawables
        // treats as no drawable.
        int imageResource = a.getResourceId(index, -1);
        Drawable drawable = null;

        if (imageResource != -1) {
            drawable = AppCompatResources.getDrawable(context, imageResource);
        }

        return drawable;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        CharSequence textToSet = text;
        // Every text change, including those after construction, is capitalized while allCaps is
        // set.
        if (allCaps) {
            textToSet = TextView.capitalizeWords(text);
        }

        super.setText(textToSet, type);
    }
}
