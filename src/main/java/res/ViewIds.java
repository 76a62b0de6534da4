/*
 * Maps view ids to the names screens refer to; each static final int holds the value of one R.id
 * field.
 */
package res;

/**
 * View id resource ids under the names the screens use.
 */
public final class ViewIds {

    public static final int toolbar = R.id.toolbar;
    public static final int titleView = R.id.title_view;
    public static final int appBar = R.id.app_bar;
    public static final int viewPager = R.id.view_pager;
    public static final int menuActionItem = R.id.menu_action_item;
    public static final int emptyView = R.id.empty_view;
    public static final int continueButton = R.id.continue_button;
    /**
     * Picker and button ids take upper-case names, though each value still comes from a lower-case
     * R.id field.
     */
    public static final int START_PICKER = R.id.start_picker;
    public static final int END_PICKER = R.id.end_picker;
    public static final int DURATION_PICKER = R.id.duration_picker;
    public static final int SUBMIT = R.id.submit_button;
    public static final int RESET = R.id.reset_button;

    private ViewIds() {
    }
}
