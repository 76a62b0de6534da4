package tc;

import com.dordevan.ralrimex.R;

/**
 * Colours of the host toolbar as the baby-name screens restyle it.
 */
public final class ColorIds {

    public static final int actionBarDrawableTint = R.color.baby_names_action_bar_tint;
    public static final int toolbarBackground = R.color.baby_names_toolbar_background;

    private ColorIds() {
    }
}
