/*
 * Names the view and menu item ids of the pregnancy timeline and entries, so code can find views
 * and match menu selections without referring to R directly. Every constant comes from
 * app.resources.R except home, which is the platform's own id. The class is abstract and holds no
 * state. The ids are plain ints, compared with View.getId or MenuItem.getItemId and passed to
 * findViewById.
 */
package app.weightchart.resources;

import app.resources.R;

/**
 * View and menu item ids of the pregnancy timeline and entries.
 */
public abstract class IdRes {

    public static final int colorSwatch = R.id.color_swatch;

    public static final int themeTitle = R.id.theme_title;

    /**
     * menu_delete and menu_check are compared with the id of the selected menu item.
     */
    public static final int menu_delete = R.id.menu_delete;

    /**
     * android.R.id.home is the id the platform reports from onOptionsItemSelected for the action
     * bar's up button, so it cannot come from the app's own resources.
     */
    public static final int home = android.R.id.home;

    public static final int menu_check = R.id.menu_check;

    /**
     * R.id values are shared across the app's layouts, so a lookup by container returns the first
     * matching view under the root it searches from.
     */
    public static final int container = R.id.container;

    public static final int actionTitle = R.id.action_title;

    public static final int actionButton = R.id.action_button;

    public static final int editLink = R.id.edit_link;

    public static final int monthText = R.id.month_text;

    public static final int dayText = R.id.day_text;

    public static final int detailsLink = R.id.details_link;

    public static final int overdueText = R.id.overdue_text;

    public static final int weeksLayout = R.id.weeks_layout;

    public static final int titleText = R.id.title_text;

    public static final int dateContainer = R.id.date_container;

    public static final int progressBar = R.id.progress_bar;

    public static final int countdownView = R.id.countdown_view;

    public static final int avatar = R.id.avatar;

    public static final int trimester = R.id.trimester;

    public static final int weeks = R.id.weeks;

    public static final int placeholder = R.id.placeholder;

    public static final int placeholderEmpty = R.id.placeholder_empty;

    public static final int start_btn = R.id.start_btn;

    public static final int log_btn = R.id.log_btn;

    public static final int calendar_icon = R.id.calendar_icon;

    public static final int postpartum_text = R.id.postpartum_text;

    public static final int postpartum_btn = R.id.postpartum_btn;

    public static final int calendar_btn = R.id.calendar_btn;

    public static final int postpartumLayout = R.id.postpartum_layout;

    public static final int baby_stubbed = R.id.baby_stubbed;

    public static final int pregnancyHeader = R.id.pregnancy_header;

    public static final int extendedGroupFilter = R.id.extended_group_filter;

    public static final int asset = R.id.asset;

    public static final int baby_size_image = R.id.baby_size_image;

    public static final int girls = R.id.girls;

    public static final int girls_asset = R.id.girls_asset;

    public static final int ellipse32 = R.id.ellipse32;

    public static final int fruit = R.id.fruit;

    public static final int fruit_asset = R.id.fruit_asset;

    public static final int fruit_ellipse = R.id.fruit_ellipse;

    public static final int headerCard = R.id.header_card;

    public static final int tabLayout = R.id.tab_layout;

    public static final int pager = R.id.pager;

    public static final int filterBar = R.id.filter_bar;

    public static final int coordinator = R.id.coordinator;

    public static final int emptyTimelineText = R.id.empty_timeline_text;

    public static final int fabAnchor = R.id.fab_anchor;

    public static final int filterMenuItem = R.id.filter_menu_item;

}
