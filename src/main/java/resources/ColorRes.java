package resources;

/**
 * Colour resource ids of the data privacy dialogs and the weight chart.
 */
public final class ColorRes {

    public static final int failureTitle = R.color.error_color;
    public static final int chart_primary = R.color.weight_chart_primary;

    private ColorRes() {
    }
}
