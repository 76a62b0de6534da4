/*
 * Names layout resource ids for lists and their items, dialogs, fragments, pickers, state views
 * and settings rows. These ids are what LayoutInflater.inflate takes, as in BaseViewHolder's
 * constructors, which inflate a layout into its parent without attaching it. Field names mix
 * camelCase, snake case and upper case, and each points at the layout with the matching snake case
 * name. The class is abstract and only holds static ids.
 */
package app.resources;

/**
 * Layout resources, by name.
 */
public abstract class LayoutIds {

    public static final int articleListItem = R.layout.article_list_item;
    public static final int articleList = R.layout.article_list;
    /**
     * searchResultItem and the later search_result_item both hold R.layout.search_result_item.
     * Either name inflates the same layout, so a change to that layout reaches the users of both.
     */
    public static final int searchResultItem = R.layout.search_result_item;
    public static final int layoutFrameForm = R.layout.layout_frame_form;
    public static final int layoutFrameSettings = R.layout.layout_frame_settings;
    public static final int layoutScrollDetail = R.layout.layout_scroll_detail;
    public static final int fragment_web_view = R.layout.fragment_web_view;
    public static final int TIMELINE_ALERT_ITEM = R.layout.timeline_alert_item;
    public static final int listDialogFooter = R.layout.list_dialog_footer;
    public static final int listDialogTitle = R.layout.list_dialog_title;
    public static final int listDialogItem = R.layout.list_dialog_item;
    public static final int customToast = R.layout.custom_toast;
    public static final int empty_content_item = R.layout.empty_content_item;
    /**
     * ALERTS, ERROR, EMPTY_STATE and LOADING are upper case by name, but like the rest they are
     * plain ids of four separate layouts.
     */
    public static final int ALERTS = R.layout.alerts;
    public static final int ERROR = R.layout.error;
    public static final int EMPTY_STATE = R.layout.empty_state;
    public static final int LOADING = R.layout.loading;
    public static final int view_timeline_ovation = R.layout.view_timeline_ovation;
    /**
     * layoutIdSecond is listed before layoutIdFirst. Order here has no effect, because each field
     * reads its own layout.
     */
    public static final int layoutIdSecond = R.layout.layout_id_second;
    public static final int layoutIdFirst = R.layout.layout_id_first;
    public static final int alert_dialog = R.layout.alert_dialog;
    public static final int fragment_article_categories = R.layout.fragment_article_categories;
    public static final int item_article_category = R.layout.item_article_category;
    public static final int delete_account = R.layout.delete_account;
    public static final int fragment_search = R.layout.fragment_search;
    public static final int search_result_item = R.layout.search_result_item;
    /**
     * A platform spinner adapter takes separate layouts for the shown item and for the drop-down
     * rows, and this pair supplies two different ids for those roles.
     */
    public static final int spinnerItem = R.layout.spinner_item;
    public static final int spinnerDropDownItem = R.layout.spinner_drop_down_item;
    public static final int weeksDaysDialog = R.layout.weeks_days_dialog;
    public static final int customizeLogPageFragment = R.layout.customize_log_page_fragment;
    public static final int showCaseLayout = R.layout.show_case_layout;
    public static final int searchLogItem = R.layout.search_log_item;
    public static final int sectionItem = R.layout.section_item;
    public static final int debugItem = R.layout.debug_item;
    public static final int debugMore = R.layout.debug_more;
    public static final int themeFragment = R.layout.theme_fragment;
    public static final int themeItem = R.layout.theme_item;
    public static final int rowItem = R.layout.row_item;
    public static final int compoundTextView = R.layout.compound_text_view;
    public static final int emptyContentHolder = R.layout.empty_content_holder;
    public static final int composeView = R.layout.compose_view;
    public static final int fragmentMore = R.layout.fragment_more;
    public static final int settingsRow = R.layout.settings_row;
    public static final int menuItem = R.layout.menu_item;
    public static final int dualItem = R.layout.dual_item;
    public static final int infoItem = R.layout.info_item;
    public static final int actionButtons = R.layout.action_buttons;
    public static final int defaultItem = R.layout.default_item;
    public static final int placeholderItem = R.layout.placeholder_item;
    public static final int companyItem = R.layout.company_item;
    public static final int confirmationDialog = R.layout.confirmation_dialog;
    public static final int contactOptions = R.layout.contact_options;
    public static final int heightPicker = R.layout.height_picker;
    public static final int message_dialog = R.layout.message_dialog;
    public static final int text_input_dialog = R.layout.text_input_dialog;
    public static final int twoNumberPicker = R.layout.two_number_picker;
    /**
     * The single-letter fields p, T and S read the layouts p, t and s. For T and S the field's
     * case differs from the resource name.
     */
    public static final int p = R.layout.p;
    public static final int T = R.layout.t;
    public static final int S = R.layout.s;

}
