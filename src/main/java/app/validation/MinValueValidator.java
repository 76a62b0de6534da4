/*
 * Checks that a string parses as a number at or above a minimum, either as a double or as an int,
 * and formats the error message through Phrase.
 */
package app.validation;

import android.content.res.Resources;

import app.resources.StringRes2;

import com.squareup.phrase.Phrase;

import kotlin.text.StringsKt;

public final class MinValueValidator implements Validator {

    private final Resources resources;

    private final boolean decimal;

    private final int minValue;

    public MinValueValidator(final Resources resources, final int minValue, final boolean decimal) {
        this.resources = resources;
        this.decimal = decimal;
        // Negative minimums are clamped, so a minValue of -5 is stored as 0.
        this.minValue = minValue < 0 ? 0 : minValue;
    }

    @Override
    public String getErrorMessage() {
        return Phrase.from(resources, StringRes2.MIN_VALUE_MESSAGE).put("min_value", minValue).format().toString();
    }

    @Override
    public boolean validate(Object value) {
        // A value that is not a String throws ClassCastException.
        return matchesMinValue((String) value);
    }

    @Override
    public String getHint() {
        // No hint, as Validator gives by default.
        return null;
    }

    /**
     * Null and unparseable text fail. With minValue 3 in decimal mode, "2.5" fails and "3.0"
     * passes. In int mode, "2.5" fails because toIntOrNull returns null.
     */
    public boolean matchesMinValue(String number) {
        if (decimal) {
            if (number == null) {
                return false;
            }
            final Double val = StringsKt.toDoubleOrNull(number);
            return val != null && val >= minValue;
        }
        if (number == null) {
            return false;
        }
        final Integer val = StringsKt.toIntOrNull(number);
        return val != null && val >= minValue;
    }
}
