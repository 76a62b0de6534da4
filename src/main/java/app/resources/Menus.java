/*
 * Names menu resource ids, the kind MenuInflater.inflate takes to fill a menu. The class is
 * abstract and only holds static ids.
 */
package app.resources;

/**
 * Menu resources, by name.
 */
public abstract class Menus {

    public static final int menu_share = R.menu.menu_share;
    public static final int mainMenu = R.menu.main_menu;
    public static final int menu_search = R.menu.menu_search;
    public static final int customizeLogPage = R.menu.customize_log_page;
    public static final int changePassword = R.menu.change_password;
    public static final int themeMenu = R.menu.theme_menu;

}
