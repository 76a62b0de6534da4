package res;

/**
 * Colour resources of the pregnancy progress bar: one per trimester segment and the divider
 * drawn between them.
 */
public final class TimelineViewHolder {

    public static final int segmentDividerColor = R.color.white;
    public static final int firstSegmentColor = R.color.progress_1;
    public static final int secondSegmentColor = R.color.progress_2;
    public static final int thirdSegmentColor = R.color.progress_3;

    private TimelineViewHolder() {
    }
}
