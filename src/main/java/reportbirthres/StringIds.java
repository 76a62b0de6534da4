/*
 * String ids for the report-birth complications screen, taken from the shared res.R strings
 * instead of module-specific ones.
 */
package reportbirthres;

import res.R;

/**
 * Strings of the report-birth complications screen.
 */
public final class StringIds {

    public static final int finishSelectionLabel = R.string.done;
    public static final int babyComplicationsTitle = R.string.baby_complications;
    public static final int deliveryComplicationsTitle = R.string.pregnancy_complications;

    private StringIds() {
    }
}
