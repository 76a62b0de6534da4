/*
 * Names calendar drawables as int constants: day markers for milestones, notes, appointments,
 * periods, ovulation and each birth-control method and schedule, then the legend shapes, plus the
 * Health Connect row icon.
 */
package resources;

/**
 * Drawable resources of the calendar days and legends, under the names the calendars use, and of
 * the calendar's health-store row.
 */
public final class Icons {

    /**
     * Every field down to the legends reads a cal_-prefixed drawable; DrawableIds has other
     * drawables under the names iudIcon, implantIcon, patchIcon, ringIcon and shotIcon.
     */
    public static final int milestone = R.drawable.cal_milestone;
    public static final int note = R.drawable.cal_note;
    public static final int dot = R.drawable.cal_appointment_dot;
    public static final int periodIcon = R.drawable.cal_period;
    public static final int combinedPillIcon = R.drawable.cal_combined_pill;
    public static final int pillDurationIcon = R.drawable.cal_pill_duration;
    public static final int pillTimingIcon = R.drawable.cal_pill_timing;
    public static final int miniPillIcon = R.drawable.cal_mini_pill;
    public static final int iudIcon = R.drawable.cal_iud;
    public static final int patchIcon = R.drawable.cal_patch;
    public static final int patchScheduleIcon = R.drawable.cal_patch_schedule;
    public static final int ringIcon = R.drawable.cal_ring;
    public static final int ringScheduleIcon = R.drawable.cal_ring_schedule;
    public static final int implantIcon = R.drawable.cal_implant;
    public static final int shotIcon = R.drawable.cal_shot;
    public static final int ovulationIcon = R.drawable.cal_ovulation;
    /**
     * Legend shapes split into a primary pair (top, bottom) and a secondary trio (top, middle,
     * bottom).
     */
    public static final int legendPrimaryTop = R.drawable.cal_legend_primary_top;
    public static final int legendPrimaryBottom = R.drawable.cal_legend_primary_bottom;
    public static final int legendSecondaryTop = R.drawable.cal_legend_secondary_top;
    public static final int legendSecondaryMiddle = R.drawable.cal_legend_secondary_middle;
    public static final int legendSecondaryBottom = R.drawable.cal_legend_secondary_bottom;

    /**
     * The only field starting with a capital letter and the only drawable without the cal_ prefix.
     */
    public static final int HealthConnectIcon = R.drawable.health_connect_icon;

    private Icons() {
    }
}
