package reportbirthres;

import res.R;

/**
 * Menus of the report-birth screens.
 */
public final class MenuResources {

    public static final int complicationsMenu = R.menu.menu_done;

    private MenuResources() {
    }
}
