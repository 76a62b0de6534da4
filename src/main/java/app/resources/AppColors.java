/*
 * Collects theme attribute ids from app.resources.R under names, so views can resolve colours,
 * tints, an icon and a text input style from the current theme.
 */
package app.resources;

/**
 * Theme attributes, by name, that hold the colours (and the icon and style) the views read from the theme.
 */
public abstract class AppColors {

    public static final int placeholder = R.attr.placeholder;
    public static final int customTabsColor = R.attr.custom_tabs_color;
    /**
     * Tints come in selected and unselected pairs, one pair for backgrounds and one for icons,
     * plus a default tint.
     */
    public static final int DEFAULT_TINT = R.attr.default_tint;
    public static final int UNSELECTED_TINT = R.attr.unselected_tint;
    public static final int SELECTED_TINT = R.attr.selected_tint;
    public static final int UNSELECTED_ICON_TINT = R.attr.unselected_icon_tint;
    public static final int SELECTED_ICON_TINT = R.attr.selected_icon_tint;
    public static final int iconAttr = R.attr.icon_attr;
    /**
     * statusBarColor and status_bar_color both hold R.attr.status_bar_color, so either name
     * resolves the same attribute; statusBarColorAttr is a separate attribute.
     */
    public static final int statusBarColor = R.attr.status_bar_color;
    public static final int accentColor = R.attr.accent_color;
    /**
     * Three separate attributes, one for each colour of the swipe-refresh indicator.
     */
    public static final int swipe_refresh_color_first = R.attr.swipe_refresh_color_first;
    public static final int swipe_refresh_color_second = R.attr.swipe_refresh_color_second;
    public static final int swipe_refresh_color_third = R.attr.swipe_refresh_color_third;
    public static final int statusBarColorAttr = R.attr.status_bar_color_attr;
    public static final int progressColor = R.attr.progress_color;
    /**
     * progressFallbackColor is its own attribute, distinct from progressColor.
     */
    public static final int progressFallbackColor = R.attr.progress_fallback_color;
    public static final int validatedTextInputLayoutStyle = R.attr.validated_text_input_layout_style;
    public static final int toolbar_color = R.attr.toolbar_color;
    public static final int status_bar_color = R.attr.status_bar_color;
    public static final int active_controls_color = R.attr.active_controls_color;

}
