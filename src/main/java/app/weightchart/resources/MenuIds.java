package app.weightchart.resources;

import app.resources.R;

/**
 * Menus of the pregnancy entries.
 */
public abstract class MenuIds {

    public static final int menu_fragment_entry_add = R.menu.menu_fragment_entry_add;

}
