package com.britezo.polonium.ui.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only while the whole resulting text is a number from min to max. A text that is
 * still too short to reach min (for example "1" on the way to "12") is let through as long as it
 * does not pass max; an empty text is always allowed.
 */
public class InputFilterMinMax implements InputFilter {
    private final int min;
    private final int max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
            int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        try {
            int value = Integer.parseInt(result);
            if (value <= max && (value >= min || result.length() < String.valueOf(min).length())) {
                return null;
            }
        } catch (NumberFormatException ignored) {
            // Not a whole number: the edit is rejected below.
        }
        return "";
    }
}
