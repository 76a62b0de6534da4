/*
 * View ids exposed as static int constants in a class that has no methods or state, so nothing
 * needs creating or calling in order. The first part gives fixed int literals in letter groups.
 * The second part reads each value from an R.id field, and several of those fields share one id
 * under two names.
 */
package app.resources;

/**
 * Abstract, with only static final int fields, so it cannot be instantiated directly and is read
 * through the class name.
 */
public abstract class ViewIds {

    /**
     * Each upper-case letter from A to V has three literals (bare, 0-suffixed and 1-suffixed),
     * while W to Z have two. The values fall in disjoint bands that each ascend by letter: bare
     * from 2131362165 (A) to 2131362303 (Z), 0-suffixed from 2131362637 (A0) to 2131362788 (Z0),
     * 1-suffixed from 2131362988 (A1) to 2131363174 (V1). So within any group the bare value is
     * smallest and the 1-suffixed largest, e.g. for A the last three digits run 165 < 637 < 988.
     */
    public static final int viewIdA = 2131362165;
    public static final int viewIdA0 = 2131362637;
    /**
     * Steps between neighbours are uneven, so no value can be computed from a letter's position:
     * viewIdA1 = 2131362988 rises by 25 to viewIdB1 = 2131363013, which then rises by only 1 to
     * viewIdC1 = 2131363014.
     */
    public static final int viewIdA1 = 2131362988;

    public static final int viewIdB = 2131362171;
    public static final int viewIdB0 = 2131362638;
    public static final int viewIdB1 = 2131363013;

    public static final int viewIdC = 2131362178;
    public static final int viewIdC0 = 2131362639;
    public static final int viewIdC1 = 2131363014;

    public static final int viewIdD = 2131362179;
    public static final int viewIdD0 = 2131362640;
    public static final int viewIdD1 = 2131363022;

    public static final int viewIdE = 2131362182;
    public static final int viewIdE0 = 2131362641;
    public static final int viewIdE1 = 2131363036;

    public static final int viewIdF = 2131362183;
    public static final int viewIdF0 = 2131362642;
    public static final int viewIdF1 = 2131363038;

    public static final int viewIdG = 2131362184;
    public static final int viewIdG0 = 2131362644;
    public static final int viewIdG1 = 2131363039;
    public static final int viewIdH = 2131362185;
    public static final int viewIdH0 = 2131362645;
    public static final int viewIdH1 = 2131363040;

    public static final int viewIdI = 2131362186;
    public static final int viewIdI0 = 2131362647;
    public static final int viewIdI1 = 2131363041;

    public static final int viewIdJ = 2131362191;
    public static final int viewIdJ0 = 2131362648;
    public static final int viewIdJ1 = 2131363042;

    public static final int viewIdK = 2131362197;
    public static final int viewIdK0 = 2131362649;
    public static final int viewIdK1 = 2131363043;

    public static final int viewIdL = 2131362198;
    public static final int viewIdL0 = 2131362679;
    public static final int viewIdL1 = 2131363044;

    public static final int viewIdM = 2131362205;
    public static final int viewIdM0 = 2131362694;
    public static final int viewIdM1 = 2131363045;

    public static final int viewIdN = 2131362206;
    public static final int viewIdN0 = 2131362695;
    public static final int viewIdN1 = 2131363046;

    public static final int viewIdO = 2131362207;
    public static final int viewIdO0 = 2131362696;
    public static final int viewIdO1 = 2131363051;

    public static final int viewIdP = 2131362217;
    public static final int viewIdP0 = 2131362697;
    public static final int viewIdP1 = 2131363056;

    public static final int viewIdQ = 2131362224;
    public static final int viewIdQ0 = 2131362698;
    public static final int viewIdQ1 = 2131363057;

    public static final int viewIdR = 2131362225;
    public static final int viewIdR0 = 2131362711;
    public static final int viewIdR1 = 2131363059;

    public static final int viewIdS = 2131362226;
    public static final int viewIdS0 = 2131362712;
    public static final int viewIdS1 = 2131363061;

    public static final int viewIdT = 2131362241;
    public static final int viewIdT0 = 2131362720;
    public static final int viewIdT1 = 2131363109;

    public static final int viewIdU = 2131362242;
    public static final int viewIdU0 = 2131362721;
    public static final int viewIdU1 = 2131363116;

    public static final int viewIdV = 2131362245;
    public static final int viewIdV0 = 2131362761;
    public static final int viewIdV1 = 2131363174;

    /**
     * From W on there is no 1-suffixed member, because the 1-suffixed upper-case band stops at
     * viewIdV1 = 2131363174. W to Z each hold only a bare and a 0-suffixed id, and viewIdZ0 =
     * 2131362788 tops its band while staying below viewIdA1 = 2131362988.
     */
    public static final int viewIdW = 2131362274;
    public static final int viewIdW0 = 2131362762;

    public static final int viewIdX = 2131362275;
    public static final int viewIdX0 = 2131362763;

    public static final int viewIdY = 2131362278;
    public static final int viewIdY0 = 2131362786;

    public static final int viewIdZ = 2131362303;
    public static final int viewIdZ0 = 2131362788;

    /**
     * The lower-case groups repeat the pattern with three members for every letter from a to z, in
     * three more bands that each sit just below the matching upper-case band. Bare values run
     * 2131361853 to 2131362161, below viewIdA's 2131362165; 0-suffixed values run 2131362308 to
     * 2131362636, below viewIdA0's 2131362637; 1-suffixed values run 2131362791 to 2131362976,
     * below viewIdA1's 2131362988. All six bands ascend in the order bare lower, bare upper, 0
     * lower, 0 upper, 1 lower, 1 upper.
     */
    public static final int viewIdLowerA = 2131361853;
    public static final int viewIdLowerA0 = 2131362308;
    public static final int viewIdLowerA1 = 2131362791;

    public static final int viewIdLowerB = 2131361856;
    public static final int viewIdLowerB0 = 2131362312;
    public static final int viewIdLowerB1 = 2131362792;

    public static final int viewIdLowerC = 2131361858;
    public static final int viewIdLowerC0  = 2131362313;
    public static final int viewIdLowerC1 = 2131362797;

    /**
     * viewIdLowerD to viewIdLowerJ have consecutive bare values, 2131361884 through 2131361890,
     * one apart each. Their 1-suffixed values step unevenly, from 2131362798 to 2131362823, then
     * by one to 2131362826, then to 2131362833 and 2131362838.
     */
    public static final int viewIdLowerD = 2131361884;
    public static final int viewIdLowerD0 = 2131362367;
    public static final int viewIdLowerD1 = 2131362798;

    public static final int viewIdLowerE = 2131361885;
    public static final int viewIdLowerE0 = 2131362368;
    public static final int viewIdLowerE1 = 2131362823;

    public static final int viewIdLowerF = 2131361886;
    public static final int viewIdLowerF0 = 2131362419;
    public static final int viewIdLowerF1 = 2131362824;

    public static final int viewIdLowerG = 2131361887;
    public static final int viewIdLowerG0 = 2131362455;
    public static final int viewIdLowerG1 = 2131362825;

    public static final int viewIdLowerH = 2131361888;
    public static final int viewIdLowerH0 = 2131362473;
    public static final int viewIdLowerH1 = 2131362826;

    public static final int viewIdLowerI = 2131361889;
    public static final int viewIdLowerI0 = 2131362489;
    public static final int viewIdLowerI1 = 2131362833;

    public static final int viewIdLowerJ = 2131361890;
    public static final int viewIdLowerJ0 = 2131362491;
    public static final int viewIdLowerJ1 = 2131362838;

    /**
     * The bare lower-case band jumps from viewIdLowerJ = 2131361890 to viewIdLowerK = 2131362057,
     * a rise of 167 and the widest step in that band. The next widest is 33, up to viewIdLowerL,
     * and values keep ascending by letter.
     */
    public static final int viewIdLowerK = 2131362057;
    public static final int viewIdLowerK0 = 2131362492;
    public static final int viewIdLowerK1 = 2131362840;

    public static final int viewIdLowerL = 2131362090;
    public static final int viewIdLowerL0 = 2131362497;
    public static final int viewIdLowerL1 = 2131362842;

    public static final int viewIdLowerM = 2131362100;
    public static final int viewIdLowerM0 = 2131362510;
    public static final int viewIdLowerM1 = 2131362844;

    public static final int viewIdLowerN = 2131362101;
    public static final int viewIdLowerN0 = 2131362511;
    public static final int viewIdLowerN1 = 2131362848;

    public static final int viewIdLowerO = 2131362102;
    public static final int viewIdLowerO0 = 2131362513;
    public static final int viewIdLowerO1 = 2131362849;

    public static final int viewIdLowerP = 2131362104;
    public static final int viewIdLowerP0 = 2131362529;
    public static final int viewIdLowerP1 = 2131362851;

    public static final int viewIdLowerQ = 2131362106;
    public static final int viewIdLowerQ0 = 2131362537;
    public static final int viewIdLowerQ1 = 2131362852;

    public static final int viewIdLowerR = 2131362108;
    public static final int viewIdLowerR0 = 2131362539;
    public static final int viewIdLowerR1 = 2131362853;

    public static final int viewIdLowerS = 2131362109;
    public static final int viewIdLowerS0 = 2131362540;
    public static final int viewIdLowerS1 = 2131362857;

    public static final int viewIdLowerT = 2131362111;
    public static final int viewIdLowerT0 = 2131362541;
    public static final int viewIdLowerT1 = 2131362872;

    public static final int viewIdLowerU = 2131362120;
    public static final int viewIdLowerU0 = 2131362561;
    public static final int viewIdLowerU1 = 2131362878;

    public static final int viewIdLowerV = 2131362134;
    public static final int viewIdLowerV0 = 2131362578;
    public static final int viewIdLowerV1 = 2131362915;

    public static final int viewIdLowerW = 2131362135;
    public static final int viewIdLowerW0 = 2131362613;
    public static final int viewIdLowerW1 = 2131362916;

    public static final int viewIdLowerX = 2131362136;
    public static final int viewIdLowerX0 = 2131362616;
    public static final int viewIdLowerX1 = 2131362917;

    public static final int viewIdLowerY = 2131362160;
    public static final int viewIdLowerY0 = 2131362634;
    public static final int viewIdLowerY1 = 2131362952;

    public static final int viewIdLowerZ = 2131362161;
    public static final int viewIdLowerZ0 = 2131362636;
    public static final int viewIdLowerZ1 = 2131362976;

    /**
     * View and menu item ids by name; each is the id of the same name in snake case.
     */
    public static final int recyclerView = R.id.recycler_view;
    /**
     * From the field above onward, each value is read from an R.id field rather than written as a
     * literal. The field names mix camelCase, snake_case and UPPER_CASE, and some names differ
     * from their id beyond case, as with facebookLink or checkBox, so the right-hand side decides
     * which view a field refers to.
     */
    public static final int itemIcon = R.id.item_icon;
    public static final int titleText = R.id.title_text;
    public static final int topDivider = R.id.top_divider;
    public static final int scrollView = R.id.scroll_view;
    public static final int firstNameInput = R.id.first_name_input;
    public static final int firstNameLayout = R.id.first_name_layout;
    public static final int detailsContainer = R.id.details_container;
    public static final int secondInput = R.id.second_input;
    public static final int secondLayout = R.id.second_layout;
    public static final int errorLayout = R.id.error_layout;
    public static final int formTitleText = R.id.form_title_text;
    public static final int thirdInput = R.id.third_input;
    public static final int thirdLayout = R.id.third_layout;
    public static final int optionsContainer = R.id.options_container;
    public static final int submitButton = R.id.submit_button;
    public static final int settingsScrollView = R.id.settings_scroll_view;
    public static final int nameInput = R.id.name_input;
    public static final int emailInput = R.id.email_input;
    public static final int phoneInput = R.id.phone_input;
    public static final int noteInput = R.id.note_input;
    public static final int firstSettingsLayout = R.id.first_settings_layout;
    public static final int secondSettingsLayout = R.id.second_settings_layout;
    public static final int thirdSettingsLayout = R.id.third_settings_layout;
    public static final int fourthSettingsLayout = R.id.fourth_settings_layout;
    public static final int fifthSettingsLayout = R.id.fifth_settings_layout;
    public static final int regionDropdown = R.id.region_dropdown;
    public static final int subtitleText = R.id.subtitle_text;
    public static final int captionText = R.id.caption_text;
    public static final int primaryButton = R.id.primary_button;
    public static final int secondaryButton = R.id.secondary_button;
    public static final int divider = R.id.divider;
    public static final int labelText = R.id.label_text;
    public static final int actionButton = R.id.action_button;
    public static final int buttonRow = R.id.button_row;
    public static final int footerSection = R.id.footer_section;
    public static final int materialAction = R.id.material_action;
    public static final int summaryText = R.id.summary_text;
    public static final int sectionOne = R.id.section_one;
    public static final int sectionTwo = R.id.section_two;
    public static final int extraButton = R.id.extra_button;
    public static final int footerRow = R.id.footer_row;
    public static final int action_share = R.id.action_share;
    public static final int web_view = R.id.web_view;
    public static final int rowLabel = R.id.row_label;
    /**
     * The thirteen ALERT_ fields use an upper-case prefix, and each reads the alert_ id with the
     * same words in lower case; for example, ALERT_DISMISS_BUTTON reads R.id.alert_dismiss_button.
     */
    public static final int ALERT_ROOT = R.id.alert_root;
    public static final int ALERT_BODY = R.id.alert_body;
    public static final int ALERT_ICON = R.id.alert_icon;
    public static final int ALERT_COUNT = R.id.alert_count;
    public static final int ALERT_CATEGORY = R.id.alert_category;
    public static final int ALERT_DISMISS_BUTTON = R.id.alert_dismiss_button;
    public static final int ALERT_TEXT = R.id.alert_text;
    public static final int ALERT_SECONDARY_BUTTON = R.id.alert_secondary_button;
    public static final int ALERT_PRIMARY_BUTTON = R.id.alert_primary_button;
    public static final int ALERT_DEBUG_TITLE = R.id.alert_debug_title;
    public static final int ALERT_DEBUG_BODY = R.id.alert_debug_body;
    public static final int ALERT_PREVIOUS_BUTTON = R.id.alert_previous_button;
    public static final int ALERT_NEXT_BUTTON = R.id.alert_next_button;
    public static final int actionDone = R.id.action_done;
    public static final int toolbar = R.id.toolbar;
    public static final int listDialogTitleText = R.id.list_dialog_title_text;
    public static final int listDialogCancel = R.id.list_dialog_cancel;
    public static final int toastContainer = R.id.toast_container;
    public static final int toastText = R.id.toast_text;
    public static final int empty_content_view = R.id.empty_content_view;
    /**
     * EMPTY_CONTENT_VIEW and empty_content_view on the line above both read
     * R.id.empty_content_view, so the two names always hold the same int. EMPTY_STATE_VIEW on the
     * next line reads a different id, empty_state_view.
     */
    public static final int EMPTY_CONTENT_VIEW = R.id.empty_content_view;
    public static final int EMPTY_STATE_VIEW = R.id.empty_state_view;
    public static final int ticker = R.id.ticker;
    public static final int swipe_refresh_layout = R.id.swipe_refresh_layout;
    /**
     * recycler_view reads the same R.id.recycler_view as recyclerView at the start of this block,
     * so either name yields one id.
     */
    public static final int recycler_view = R.id.recycler_view;
    public static final int title = R.id.title;
    public static final int fragmentContainer = R.id.fragment_container;
    public static final int message = R.id.message;
    public static final int positive_button = R.id.positive_button;
    public static final int negative_button = R.id.negative_button;
    public static final int category_list = R.id.category_list;
    public static final int category_image = R.id.category_image;
    public static final int lock_icon = R.id.lock_icon;
    public static final int delete_account_text = R.id.delete_account_text;
    public static final int delete_account_button = R.id.delete_account_button;
    public static final int unsubscribe_button = R.id.unsubscribe_button;
    public static final int clear_button = R.id.clear_button;
    public static final int action_search = R.id.action_search;
    public static final int search_field = R.id.search_field;
    public static final int search_results = R.id.search_results;
    /**
     * cancelButton and cancel_button further down both read R.id.cancel_button, another pair of
     * names for a single id.
     */
    public static final int cancelButton = R.id.cancel_button;
    public static final int weeksSpinner = R.id.weeks_spinner;
    public static final int daysSpinner = R.id.days_spinner;
    public static final int doneButton = R.id.done_button;
    public static final int saveMenuItem = R.id.save_menu_item;
    public static final int saveButton = R.id.save_button;
    public static final int progressView = R.id.progress_view;
    public static final int introFirstTarget = R.id.intro_first_target;
    public static final int introSecondTarget = R.id.intro_second_target;
    public static final int showCaseText = R.id.show_case_text;
    public static final int showCaseSkipButton = R.id.show_case_skip_button;
    public static final int sectionCheckbox = R.id.section_checkbox;
    /**
     * checkBox reads R.id.checkbox, spelled all lower case, while sectionCheckbox above reads a
     * separate id, section_checkbox.
     */
    public static final int checkBox = R.id.checkbox;
    public static final int sectionIconContainer = R.id.section_icon_container;
    public static final int sectionIcon = R.id.section_icon;
    public static final int sectionTitle = R.id.section_title;
    public static final int sectionDragHandle = R.id.section_drag_handle;
    public static final int icon = R.id.icon;
    public static final int submit = R.id.submit;
    public static final int actionSave = R.id.action_save;
    public static final int content = R.id.content;
    public static final int progress = R.id.progress;
    public static final int emptyContentHolder = R.id.empty_content_holder;
    public static final int compoundIcon = R.id.compound_icon;
    public static final int compoundLeftText = R.id.compound_left_text;
    public static final int compoundBottomText = R.id.compound_bottom_text;
    public static final int compoundRightText = R.id.compound_right_text;
    public static final int compoundTopText = R.id.compound_top_text;
    public static final int emptyRetryButton = R.id.empty_retry_button;
    public static final int emptyIcon = R.id.empty_icon;
    public static final int emptyTitle = R.id.empty_title;
    public static final int emptyMessage = R.id.empty_message;
    /**
     * endIconButton alone reads from the Material Components R class rather than the app's R:
     * text_input_end_icon, the view id of a TextInputLayout's end icon.
     */
    public static final int endIconButton = com.google.android.material.R.id.text_input_end_icon;
    // The More list's footer buttons (action_buttons), which its holder finds as primaryButton and secondaryButton.
    public static final int facebookLink = R.id.primary_button;
    public static final int instagramLink = R.id.secondary_button;
    public static final int moreRecyclerView = R.id.more_recycler_view;
    public static final int companyLabel = R.id.company_label;
    public static final int itemTitle = R.id.item_title;
    public static final int itemSubtitle = R.id.item_subtitle;
    public static final int itemExtra = R.id.item_extra;
    public static final int firstAppLinkIcon = R.id.first_app_link_icon;
    public static final int firstAppLinkTitle = R.id.first_app_link_title;
    public static final int firstAppLinkButton = R.id.first_app_link_button;
    public static final int secondAppLinkIcon = R.id.second_app_link_icon;
    public static final int secondAppLinkTitle = R.id.second_app_link_title;
    public static final int secondAppLinkButton = R.id.second_app_link_button;
    public static final int infoText = R.id.info_text;
    public static final int menuItemIcon = R.id.menu_item_icon;
    public static final int menuItemTitle = R.id.menu_item_title;
    public static final int menuItemBadge = R.id.menu_item_badge;
    public static final int placeholderIcon = R.id.placeholder_icon;
    public static final int placeholderTitle = R.id.placeholder_title;
    /**
     * input, phone, email, update, image and close are single-word fields, each reading the R.id
     * of the same word.
     */
    public static final int input = R.id.input;
    public static final int closeButton = R.id.close_button;
    public static final int confirmButton = R.id.confirm_button;
    public static final int phone = R.id.phone;
    public static final int email = R.id.email;
    public static final int update = R.id.update;
    public static final int primarySpinner = R.id.primary_spinner;
    public static final int secondarySpinner = R.id.secondary_spinner;
    public static final int image = R.id.image;
    public static final int ok_button = R.id.ok_button;
    public static final int close = R.id.close;
    public static final int cancel_button = R.id.cancel_button;
    public static final int input_message = R.id.input_message;
    public static final int input_layout = R.id.input_layout;
    public static final int input_text = R.id.input_text;
    /**
     * The left and right fields form two pairs of input layout and edit text, each field with its
     * own id: leftInputLayout and leftEditText read left_input_layout and left_edit_text, and the
     * right pair likewise.
     */
    public static final int leftInputLayout = R.id.left_input_layout;
    public static final int rightInputLayout = R.id.right_input_layout;
    public static final int leftEditText = R.id.left_edit_text;
    public static final int rightEditText = R.id.right_edit_text;
    public static final int errorsTitle = R.id.errors_title;

}
