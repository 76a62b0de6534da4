package res;

/**
 * Theme attributes the pregnancy dashboard views (progress bar, due-date countdown) read their
 * colours from; each points at an attribute the app's themes set.
 */
public final class ActivityComponent {

    public static final int progressRemainingColor = R.attr.progress_fallback_color;
    public static final int progressSegmentBackground = R.attr.progress_fallback_color;
    public static final int countdownLabelColor = R.attr.progress_color;
    public static final int countdownDividerColor = R.attr.progress_fallback_color;
    public static final int countdownDigitForeground = android.R.attr.colorBackground;
    public static final int countdownDigitBackground = R.attr.progress_color;

    private ActivityComponent() {
    }
}
