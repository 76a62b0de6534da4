/*
 * Names view and menu item ids as int constants for the screens' toolbars, lists, tabs and
 * containers, in alphabetical order of field name, ignoring case.
 */
package resources;

/**
 * View id resource ids under the names the screens use.
 */
public final class IdResources {

    /**
     * Field names mix snake case (action_save, menu_done) and camelCase, while every R.id field
     * they read is snake case.
     */
    public static final int action_save = R.id.action_save;
    public static final int actionSearch = R.id.action_search;
    public static final int closeMenuItem = R.id.close_menu_item;
    public static final int closeOption = R.id.close_option;
    public static final int deleteOption = R.id.delete_option;
    public static final int fab = R.id.fab;
    public static final int fragment_container = R.id.fragment_container;
    public static final int inboxList = R.id.inbox_list;
    public static final int menu_action = R.id.menu_action;
    public static final int menu_done = R.id.menu_done;
    public static final int postChangesItem = R.id.post_changes_item;
    public static final int postsList = R.id.posts_list;
    public static final int searchInput = R.id.search_input;
    public static final int searchItem = R.id.search_item;
    public static final int slidingTabs = R.id.sliding_tabs;
    public static final int swipeRefresh = R.id.swipe_refresh;
    public static final int tabBadge = R.id.tab_badge;
    public static final int tabTitle = R.id.tab_title;
    /**
     * ViewIds in package res also has a viewPager field naming view_pager.
     */
    public static final int viewPager = R.id.view_pager;

    private IdResources() {
    }
}
