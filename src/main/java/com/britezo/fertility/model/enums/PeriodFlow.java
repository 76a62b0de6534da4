/*
 * Maps a stored flow level to one of three constants, each with an int value and a label string
 * resource. getLabel resolves that label through a Context.
 */
package com.britezo.fertility.model.enums;

import android.content.Context;

import com.britezo.fertility.R;

public enum PeriodFlow {
    LIGHT(1, R.string.light),
    MEDIUM(2, R.string.medium),
    HEAVY(3, R.string.heavy);
    private final int mValue;
    private final int mLabelResId;

    PeriodFlow(int value, int labelId) {
        mValue = value;
        mLabelResId = labelId;
    }

    /**
     * Only 1 and 2 have their own cases; every other int, including 0 or negatives, returns HEAVY.
     */
    public static PeriodFlow parse(int value) {
        switch (value) {
            case 1:
                return LIGHT;
            case 2:
                return MEDIUM;
            default:
                return HEAVY;
        }
    }

    public String getLabel(Context c) {
        return c.getString(mLabelResId);
    }

    public int getValue() {
        return mValue;
    }
}
