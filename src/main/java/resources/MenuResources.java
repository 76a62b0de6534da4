/*
 * Names menu resource ids as int constants for the community, birth report, due date, done, save
 * and search menus.
 */
package resources;

/**
 * Menu resource ids under the names the screens use.
 */
public final class MenuResources {

    public static final int community = R.menu.community;
    /**
     * The only field whose name departs from its resource, cyva_lor_success_menu.
     */
    public static final int birthReportSuccessMenu = R.menu.cyva_lor_success_menu;
    public static final int dueDateMenu = R.menu.due_date_menu;
    public static final int menu_done = R.menu.menu_done;
    public static final int menu_report_birth = R.menu.menu_report_birth;
    public static final int menu_save = R.menu.menu_save;
    public static final int searchMenu = R.menu.search_menu;

    private MenuResources() {
    }
}
