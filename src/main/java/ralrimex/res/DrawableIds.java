/*
 * Badge drawables for the baby-name list rows under short names. Each field copies its id from the
 * generated R class of the ralrimex package.
 */
package ralrimex.res;

import com.dordevan.ralrimex.R;

/**
 * Badges of the baby-name list rows (ralrimex.ui.list).
 */
public final class DrawableIds {

    public static final int badge_selected = R.drawable.baby_names_badge_selected;
    public static final int badge_unselected = R.drawable.baby_names_badge_unselected;
    public static final int header_badge_highlighted = R.drawable.baby_names_header_badge_highlighted;
    public static final int header_badge_default = R.drawable.baby_names_header_badge_default;

    private DrawableIds() {
    }
}
