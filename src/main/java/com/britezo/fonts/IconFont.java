package com.britezo.fonts;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import app.spans.FontSpan;

/**
 * The glyphs of the icon fonts: the glyph an icon code stands for, and a text led by an icon.
 */
public final class IconFont {

    private IconFont() {
    }

    /**
     * The glyph of an icon code as the server sends it: a single character is the glyph itself,
     * and a longer code ends in the glyph's four hex digits ("e91e", "0xe91e"). Any other code has
     * no glyph and gives an empty string.
     */
    public static String getGlyph(String code) {
        if (code == null) {
            return "";
        }
        if (code.length() == 1) {
            return code;
        }
        if (code.length() >= 4) {
            try {
                return String.valueOf((char) Integer.parseInt(code.substring(code.length() - 4), 16));
            } catch (NumberFormatException e) {
                return "";
            }
        }
        return "";
    }

    /**
     * text led by the icon whose glyph string is iconRes, drawn in font, and a space; an error
     * message with a warning sign, for example.
     */
    public static CharSequence getIcon(int iconRes, Font font, CharSequence text, Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder(context.getString(iconRes));
        builder.setSpan(new FontSpan(context, font), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder.append(' ').append(text);
    }
}
