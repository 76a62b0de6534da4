/*
 * Three raw int constants, plus three plural resource ids for the contraction timer taken from the
 * app's R class.
 */
package app.constants;

import com.britezo.fertility.R;

/**
 * Resource identifiers.
 */
public abstract class SecondaryIds {
    public static final int ID_1 = 2131886092;
    public static final int ID_2 = 2131886099;
    public static final int ID_3 = 2131886106;

    // Plurals of the contraction timer's durations and intervals.
    public static final int PLURALS_HOUR = R.plurals.contraction_hours;
    public static final int PLURALS_MINUTE = R.plurals.contraction_minutes;
    public static final int PLURALS_SECOND = R.plurals.contraction_seconds;
}
