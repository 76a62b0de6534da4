/*
 * Names the drawable resources of the pregnancy screens, each constant holding an id from
 * app.resources.R. The class holds only these constants. The ids fall into groups: an alternative
 * and a default pair of background and foreground, two app icons, status and placeholder images,
 * five floating action button icons, and an active and an inactive filter image.
 */
package app.weightchart.resources;

import app.resources.R;

/**
 * Drawables of the pregnancy timeline, entries and baby size overlay.
 */
public abstract class DrawableIds {

    /**
     * backgroundAlt and foregroundAlt form a pair, like backgroundDefault and foregroundDefault
     * below.
     */
    public static final int backgroundAlt = R.drawable.preg_background_alt;

    public static final int foregroundAlt = R.drawable.preg_foreground_alt;

    public static final int backgroundDefault = R.drawable.preg_background_default;

    public static final int foregroundDefault = R.drawable.preg_foreground_default;

    public static final int fertility_app_icon = R.drawable.preg_fertility_app_icon;

    public static final int parenting_app_icon = R.drawable.preg_parenting_app_icon;

    public static final int selector_error_shadow = R.drawable.preg_selector_error_shadow;

    public static final int chevron = R.drawable.preg_chevron;

    public static final int ic_avatar_placeholder = R.drawable.preg_ic_avatar_placeholder;

    public static final int ic_postpartum_action = R.drawable.preg_ic_postpartum_action;

    /**
     * The five fab icon ids are ordered first to fifth by name only; their values are separate
     * R.drawable ids.
     */
    public static final int fabIconFirst = R.drawable.preg_fab_icon_first;

    public static final int fabIconSecond = R.drawable.preg_fab_icon_second;

    public static final int fabIconThird = R.drawable.preg_fab_icon_third;

    public static final int fabIconFourth = R.drawable.preg_fab_icon_fourth;

    public static final int fabIconFifth = R.drawable.preg_fab_icon_fifth;

    public static final int filterActive = R.drawable.preg_filter_active;

    public static final int filterInactive = R.drawable.preg_filter_inactive;

}
