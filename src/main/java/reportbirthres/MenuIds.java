package reportbirthres;

import res.R;

/**
 * Menu item ids of the report-birth screens.
 */
public final class MenuIds {

    public static final int finishSelectionItem = R.id.menu_done;

    private MenuIds() {
    }
}
