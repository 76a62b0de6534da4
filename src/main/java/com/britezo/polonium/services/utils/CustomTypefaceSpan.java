/*
 * A text span that draws its range in one of the Font typefaces, resolved once in the constructor.
 */
package com.britezo.polonium.services.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class CustomTypefaceSpan extends MetricAffectingSpan {
    private Typeface typeface;

    public CustomTypefaceSpan(Context context, Font font) {
        typeface = font.getTypeface(context);
    }

    /**
     * Measurement and drawing get the same typeface and subpixel flag, so the widths computed for
     * layout match the glyphs that are drawn.
     */
    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(typeface);
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(typeface);
        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
