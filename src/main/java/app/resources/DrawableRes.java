/*
 * Names drawable resource ids for icons, images and backgrounds. Field names follow no single
 * style, and each points at the drawable whose snake case name it shows. The class is abstract and
 * only holds static ids, which callers hand to image views or resolve through a Context into a
 * Drawable.
 */
package app.resources;

/**
 * Drawable resources, by name.
 */
public abstract class DrawableRes {

    /**
     * Like every field here, customTabsCloseIcon is an id. A caller that needs an image object,
     * such as a Bitmap or Drawable, has to load it from resources first.
     */
    public static final int customTabsCloseIcon = R.drawable.custom_tabs_close_icon;
    public static final int ic_hpe_bullet_first = R.drawable.ic_hpe_bullet_first;
    public static final int ic_hpe_bullet_second = R.drawable.ic_hpe_bullet_second;
    public static final int ic_hpe_bullet_third = R.drawable.ic_hpe_bullet_third;
    public static final int ic_hpe_partner = R.drawable.ic_hpe_partner;
    public static final int ic_hpe_learn_more = R.drawable.ic_hpe_learn_more;
    public static final int ic_hpe_privacy = R.drawable.ic_hpe_privacy;
    public static final int headerIcon = R.drawable.header_icon;
    public static final int ic_privacy = R.drawable.ic_privacy;
    public static final int ic_chevron_right = R.drawable.ic_chevron_right;
    public static final int ic_email = R.drawable.ic_email;
    public static final int more = R.drawable.more;
    public static final int milestone_background = R.drawable.milestone_background;
    public static final int consentHeaderIcon = R.drawable.consent_header_icon;
    public static final int securityIcon = R.drawable.security_icon;
    public static final int bannerIcon = R.drawable.banner_icon;
    public static final int empty_results = R.drawable.empty_results;
    public static final int emptyEventIcon = R.drawable.empty_event_icon;
    public static final int healthEventIcon = R.drawable.health_event_icon;
    public static final int ic_change_email = R.drawable.ic_change_email;
    /**
     * icon_selected and icon_unselected are two separate drawable resources, so each one has its
     * own id.
     */
    public static final int icon_selected = R.drawable.icon_selected;
    public static final int icon_unselected = R.drawable.icon_unselected;
    public static final int emptySearchIcon = R.drawable.empty_search_icon;
    public static final int icon = R.drawable.icon;
    public static final int ic_profile = R.drawable.ic_profile;
    public static final int avatarPlaceholder = R.drawable.avatar_placeholder;
    public static final int postalCodeIcon = R.drawable.postal_code_icon;
    public static final int dataUsageImage = R.drawable.data_usage_image;
    public static final int exportDataImage = R.drawable.export_data_image;
    /**
     * ad_consent_photo and brand_lockup keep their resource names as field names.
     */
    public static final int ad_consent_photo = R.drawable.ad_consent_photo;
    public static final int brand_lockup = R.drawable.brand_lockup;
    public static final int baseline_person_24 = R.drawable.baseline_person_24;
    public static final int baseline_lock_24 = R.drawable.baseline_lock_24;

}
