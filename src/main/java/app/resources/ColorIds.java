/*
 * Gives code named handles to colour resource ids. The class is abstract, so it cannot be
 * instantiated directly, and callers only read its static fields.
 */
package app.resources;

/**
 * Colour resources, by name.
 */
public abstract class ColorIds {

    /**
     * Each value is a resource id, not a colour. Resolve it against a Context, for example with
     * ContextCompat.getColor, to get the ARGB value that the current theme and configuration
     * select.
     */
    public static final int overlay = R.color.overlay;
    public static final int BRAND_ACCENT = R.color.brand_accent;
    public static final int BRAND_PRIMARY_LIGHT_INVERSE = R.color.brand_primary_light_inverse;
    public static final int ADDRESS_TEXT_POPUP = R.color.address_text_popup;
    public static final int BRAND_PRIMARY_MEDIUM = R.color.brand_primary_medium;
    public static final int hand_foot_theme_default = R.color.hand_foot_theme_default;
    public static final int hand_foot_theme_4 = R.color.hand_foot_theme_4;
    public static final int hand_foot_theme_3 = R.color.hand_foot_theme_3;
    public static final int hand_foot_theme_2 = R.color.hand_foot_theme_2;
    public static final int highlight_text = R.color.highlight_text;
    public static final int requiredMark = R.color.required_mark;
    public static final int privacyLink = R.color.privacy_link;
    public static final int defaultBoxBackground = R.color.default_box_background;
    public static final int errorBoxBackground = R.color.error_box_background;
    public static final int defaultHint = R.color.default_hint;
    public static final int errorColor = R.color.error_color;
    public static final int defaultIconTint = R.color.default_icon_tint;
    /**
     * linkColor and link point at two different colour resources, so which one a caller picks
     * matters.
     */
    public static final int linkColor = R.color.link_color;
    public static final int link = R.color.link;
    public static final int highlight_red = R.color.highlight_red;
    public static final int input = R.color.input;

}
