/*
 * Applies one fixed Typeface to the paint for both drawing and measuring, so the width the text is
 * measured at matches what is drawn. The typeface is passed in directly or obtained from a Font
 * with a Context at construction.
 */
package app.spans;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.britezo.fonts.Font;

public class FontSpan extends MetricAffectingSpan {
    private Typeface typeface;

    public FontSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    public FontSpan(Context context, Font font) {
        this.typeface = font.get(context);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setTypeface(this.typeface);
        // ORs one extra bit into the paint's existing flags, which keeps flags set by other spans.
        // updateMeasureState repeats both steps so that measuring and drawing use the same paint
        // state.
        textPaint.setFlags(textPaint.getFlags() | 128);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        textPaint.setTypeface(this.typeface);
        textPaint.setFlags(textPaint.getFlags() | 128);
    }
}
