/*
 * Names plural string ids as int constants for days, months, weeks, years, relative days and
 * comment counts.
 */
package resources;

/**
 * Plural string resource ids under the names the screens use.
 */
public final class Plurals {

    /**
     * DAYS and days, and WEEKS and weeks, hold the same ids, so the upper- and lower-case names
     * are interchangeable.
     */
    public static final int DAYS = R.plurals.days;
    public static final int days = R.plurals.days;
    public static final int DAYS_SHORT = R.plurals.days_short;
    public static final int MONTHS = R.plurals.months;
    public static final int numberOfComments = R.plurals.number_of_comments;
    public static final int RELATIVE_DAYS = R.plurals.relative_days;
    public static final int WEEKS = R.plurals.weeks;
    public static final int weeks = R.plurals.weeks;
    public static final int YEARS = R.plurals.years;

    private Plurals() {
    }
}
