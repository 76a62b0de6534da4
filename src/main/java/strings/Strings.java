/*
 * Holds the string resource ids of the fertility calendar's day cells as static fields of a final
 * class with a private constructor.
 */
package strings;

import resources.R;

/**
 * String resource ids of the fertility calendar's day cells, under the names the cells use.
 */
public final class Strings {

    /**
     * Apart from the three relative-day ids at the end, every id here comes from the calendar_day
     * group of resources.
     */
    public static final int bbt = R.string.calendar_day_bbt;
    public static final int dayActionSelected = R.string.calendar_day_action_selected;
    public static final int dayActionUnselected = R.string.calendar_day_action_unselected;
    public static final int fertileWindow = R.string.calendar_day_fertile_window;
    public static final int indicatorFormat = R.string.calendar_day_indicator_format;
    public static final int noIndicators = R.string.calendar_day_no_indicators;
    public static final int period = R.string.calendar_day_period;
    /**
     * Three period types, with one id each: period, projected and spotting.
     */
    public static final int periodTypePeriod = R.string.calendar_day_period_type_period;
    public static final int periodTypeProjected = R.string.calendar_day_period_type_projected;
    public static final int periodTypeSpotting = R.string.calendar_day_period_type_spotting;
    /**
     * This field points to the data_logged resource, not to a today resource; the plain today text
     * is the field below it.
     */
    public static final int todayIndicator = R.string.calendar_day_data_logged;
    public static final int today = R.string.today;
    public static final int tomorrow = R.string.tomorrow;
    public static final int yesterday = R.string.yesterday;

    private Strings() {
    }
}
