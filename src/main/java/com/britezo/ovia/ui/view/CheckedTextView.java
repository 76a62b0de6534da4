/*
 * A platform CheckedTextView that applies the primary Font typeface in its constructor. The
 * annotation silences lint's warning about extending the platform widget rather than its AppCompat
 * counterpart.
 */
package com.britezo.ovia.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.britezo.fonts.Font;

@SuppressLint("AppCompatCustomView")
public class CheckedTextView extends android.widget.CheckedTextView {

    private static Font font = Font.PRIMARY;

    public CheckedTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setTypeface(font.get(getContext()));
    }
}
