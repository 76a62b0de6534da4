/*
 * Names the dimension resources of the pregnancy screens, each constant holding an id from
 * app.resources.R. Callers pass these ids to Resources lookups such as getDimensionPixelSize. The
 * class is abstract and holds no state.
 */
package app.weightchart.resources;

import app.resources.R;

/**
 * Dimension resources of the pregnancy timeline and entries.
 */
public abstract class DimenRes {

    public static final int image_margin = R.dimen.preg_image_margin;

    public static final int menuActionSize = R.dimen.preg_menu_action_size;

    public static final int menuActionPadding = R.dimen.preg_menu_action_padding;

    public static final int progressCornerRadius = R.dimen.preg_progress_corner_radius;

    /**
     * These four countdown ids cover the label text size, divider width, digit gap and label
     * offset.
     */
    public static final int countdownLabelTextSize = R.dimen.preg_countdown_label_text_size;

    public static final int countdownDividerWidth = R.dimen.preg_countdown_divider_width;

    public static final int countdownDigitGap = R.dimen.preg_countdown_digit_gap;

    public static final int countdownLabelOffset = R.dimen.preg_countdown_label_offset;

}
