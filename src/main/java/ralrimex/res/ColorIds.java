package ralrimex.res;

import com.dordevan.ralrimex.R;

/**
 * Colours of the baby-name list rows (ralrimex.ui.list).
 */
public final class ColorIds {

    public static final int selected_card_background = R.color.baby_names_selected_card_background;

    private ColorIds() {
    }
}
