/*
 * Contraction timer string ids under constant-style names, each copying a res.R string id.
 */
package res;

/**
 * String resource ids of the contraction timer under the names its models use.
 */
public final class PrimaryIds {

    /**
     * Four intensity levels run from none to high. Only medium has a separate description string.
     */
    public static final int INTENSITY_NONE = R.string.contraction_intensity_none;
    public static final int INTENSITY_LOW = R.string.contraction_intensity_low;
    public static final int INTENSITY_MEDIUM = R.string.contraction_intensity_medium;
    public static final int INTENSITY_MEDIUM_DESC = R.string.contraction_intensity_medium_description;
    public static final int INTENSITY_HIGH = R.string.contraction_intensity_high;
    /**
     * Format strings for the timer's intensity, duration, time and frequency lines.
     */
    public static final int CONTRACTION_TIMER_INTENSITY_FORMAT = R.string.contraction_timer_intensity_format;
    public static final int CONTRACTION_TIMER_DURATION_FORMAT = R.string.contraction_timer_duration_format;
    public static final int CONTRACTION_TIMER_TIME_FORMAT = R.string.contraction_timer_time_format;
    public static final int CONTRACTION_TIMER_FREQUENCY_FORMAT = R.string.contraction_timer_frequency_format;
    /**
     * The counter and summary names map to short-format strings for minutes, seconds and hours,
     * plus an "ago" suffix string.
     */
    public static final int COUNTER_CURRENTCOUNT_MINUTES_FORMAT = R.string.contraction_minutes_short_format;
    public static final int COUNTER_CURRENTCOUNT_SECONDS_FORMAT = R.string.contraction_seconds_short_format;
    public static final int SUMMARIES_TIME_HOURS_FORMAT = R.string.contraction_hours_short_format;
    public static final int SUMMARIES_TIME_AGO_SUFFIX = R.string.contraction_ago_suffix;
    /**
     * Unlike the rest, this reuses the general list_item_separator string instead of a contraction
     * string, under an appointment-details name.
     */
    public static final int APPOINTMENT_DETAILS_LIST_ITEM_SEPARATOR = R.string.list_item_separator;

    private PrimaryIds() {
    }
}
