/*
 * Legend drawables for the pregnancy calendar in two rows, upper and lower, each split into start,
 * middle and end pieces. Every field copies the same-named id from res.R.
 */
package res;

/**
 * Drawable resources of the pregnancy calendar legend.
 */
public final class Icons {

    public static final int ic_legend_upper_start = R.drawable.ic_legend_upper_start;
    public static final int ic_legend_upper_middle = R.drawable.ic_legend_upper_middle;
    public static final int ic_legend_upper_end = R.drawable.ic_legend_upper_end;
    public static final int ic_legend_lower_start = R.drawable.ic_legend_lower_start;
    public static final int ic_legend_lower_middle = R.drawable.ic_legend_lower_middle;
    public static final int ic_legend_lower_end = R.drawable.ic_legend_lower_end;

    private Icons() {
    }
}
