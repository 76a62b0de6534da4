/*
 * Input filter that accepts an edit only if the full resulting text is a number with at most ten
 * integer digits, an optional dot, and at most maxDecimals fraction digits.
 */
package ui.dialog;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {
    private int maxDecimals;
    private Pattern pattern;

    public DecimalInputFilter(int maxDecimals) {
        this.maxDecimals = maxDecimals;
        this.pattern = Pattern.compile("^([0-9]{0,10})(\\.?)([0-9]{0," + this.maxDecimals + "})$");
    }

    @Override
    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
        String val = charSequence.toString();
        String destVal = dest.toString();
        // Splices the incoming text into the current text so the value is tested as it would read
        // after the edit.
        String result = destVal.substring(0, dstart) + val.substring(start, end) + destVal.substring(dend);
        Matcher m = this.pattern.matcher(result);
        if (!m.matches()) {
            // Returning an empty string drops the edit, and returning null keeps it. With
            // maxDecimals 2, typing 4 after 12.3 gives 12.34 and is kept, but typing 5 after that
            // gives 12.345 and is dropped.
            return "";
        }
        return null;
    }
}
