/*
 * Defines shared string constants grouped by prefix: VALUE_ codes, EXTRA_ keys, EVENT_ names, a
 * base image path, an edit-mode flag key and two link codes. Because they are interface fields,
 * each is implicitly public static final, so callers read them as compile-time constants.
 */
package com.dordevan.pregnancy.model;

/**
 * App constants holder. Must contain only public static final fields, can't be instantiated
 */
public interface Const {

    /**
     * The VALUE_ strings here and the transfer codes below are all distinct, so a switch over them
     * has no overlapping cases; comparisons must match exactly, including case.
     */
    String VALUE_LMP = "LMP";
    String VALUE_WEEKS_PREGNANT = "WP";
    String VALUE_ESTIMATED_DUE_DATE = "EDD";
    String VALUE_DATE_OF_CONCEPTION = "DOC";
    String EXTRA_ENTRY_DATE = "entry_date";
    String EXTRA_ENTRY_TAG_ID = "entry_tag_id";
    String EXTRA_ENTRY_TYPE = "entry_type";
    String EXTRA_ENTRY_IMAGE_URI = "entry_image_uri";
    /**
     * The path ends with a slash, so appending a name such as "a.jpg" places it directly under
     * user_images/ without adding a separator.
     */
    String USER_IMAGES_PATH = "https://images.example/user_images/";

    String VALUE_6_DAY_TRANSFER = "6ET";
    String VALUE_5_DAY_TRANSFER = "5ET";
    String VALUE_3_DAY_TRANSFER = "3ET";

    String EVENT_DUE_DATE_COUNTDOWN_VIEW = "DueDateCountdownView";
    String EVENT_YOUR_DETAILS_VIEW = "UserDetailsView";
    String EVENT_BABY_SIZE_TAPPED = "BabySizeTapped";
    String EVENT_HAND_SIZE_TAPPED = "HandSizeTapped";
    String EVENT_HAND_SIZE_COLOR_TAPPED = "HandSizeColorTapped";
    String EVENT_FOOT_SIZE_TAPPED = "FootSizeTapped";
    String EVENT_FOOT_SIZE_COLOR_TAPPED = "FootSizeColorTapped";
    String EVENT_PLUS_NOTE_PHOTO_TAPPED = "PlusButtonNotePhotoTapped";
    String EVENT_PLUS_DOCTOR_APPOINTMENT_TAPPED = "PlusButtonDATapped";
    String EVENT_PLUS_BUMP_TRACKER_TAPPED = "PlusButtonBumpTrackerTapped";
    String EVENT_BABY_DETAILS_VIEW = "BabyDetailsView";
    String EVENT_BABY_DETAILS_METHOD = "BabyDetailsMethod";

    String EVENT_BABY_SIZE_THEME_TAPPED = "BabySizeThemeTapped";
    String EVENT_BABY_SIZE_THEME_PICK_THEME_TAPPED = "BabySizeThemePickThemeTapped";
    String EVENT_BABY_SIZE_THEME_SAVED = "BabySizeThemeSaved";
    String EVENT_BABY_SIZE_COLOR_SAVED = "BabySizeColorSaved";

    String EVENT_TIMELINE_MAIN_PHOTO_TAPPED = "TimelineMainPhotoTapped";
    /**
     * These stored strings differ from their constant names. Logs or data carrying them must be
     * searched by the string, not by the constant name.
     */
    String EVENT_TIMELINE_FILTER_TAPPED = "MiriToTapped";
    String EVENT_TIMELINE_FILTER_SELECTED = "MiriToSelected";
    String EVENT_TIMELINE_FILTER_TURNED_OFF = "MiriToTurnedOff";
    /**
     * These four values are short codes rather than readable names. Renaming a constant is
     * harmless, but changing its string changes every value compared against or sent with it.
     */
    String EVENT_DASHBOARD_CHANGE_BABY_BIRTHDAY_TAPPED = "DCBBXT";
    String EVENT_DASHBOARD_CHANGE_DUE_DATE_TAPPED     = "DCDDXT";
    String EVENT_DASHBOARD_REPORT_BIRTH_TAPPED        = "DRBXT";
    String EVENT_DASHBOARD_ADD_PREGNANCY_TAPPED       = "DAAPXT";
    String EVENT_DASHBOARD_PARENTING_TAPPED = "DashboardOviaParentingTapped";
    String FLAG_EDIT_MODE = "editMode";

    /**
     * More menu app links
     */
    String APPSFLYER_MORE_MENU_TO_FERT = "8e8d49e3";
    /**
     * Both link codes are opaque strings kept together under the comment above. Edit them only as
     * matched values.
     */
    String APPSFLYER_MORE_MENU_TO_PAR = "c5ed2bc0";
}
