/*
 * String id aliases for several screens, mostly named exactly like the res.R string they copy.
 * buttonText and defaultTitle are the exceptions: they are camel-case names for button_text and
 * default_title. Changing an alias name leaves the resource untouched, but callers must be
 * updated.
 */
package res;

/**
 * String resource ids under the names the screens use.
 */
public final class StringRes {

    public static final int accessibility_button_description = R.string.accessibility_button_description;
    public static final int baby_name_label = R.string.baby_name_label;
    public static final int buttonText = R.string.button_text;
    /**
     * An error string for an empty center field, separate from the generic field_required_error in
     * StringResources.
     */
    public static final int center_field_empty_error = R.string.center_field_empty_error;
    public static final int cta_button_title_state_information = R.string.cta_button_title_state_information;
    /**
     * defaultTitle and webview_default_title are two distinct strings; the webview one is listed
     * near the end.
     */
    public static final int defaultTitle = R.string.default_title;
    public static final int display_not_applicable = R.string.display_not_applicable;
    public static final int display_yes = R.string.display_yes;
    /**
     * The fm_labor group holds prompts for birth weight, description, epidural and provider type,
     * a description placeholder, the duration label and the related-conditions title.
     */
    public static final int fm_labor_baby_weight_at_birth_prompt = R.string.fm_labor_baby_weight_at_birth_prompt;
    public static final int fm_labor_description_placeholder = R.string.fm_labor_description_placeholder;
    public static final int fm_labor_description_prompt = R.string.fm_labor_description_prompt;
    public static final int fm_labor_duration = R.string.fm_labor_duration;
    public static final int fm_labor_epidural_prompt = R.string.fm_labor_epidural_prompt;
    public static final int fm_labor_related_conditions_title = R.string.fm_labor_related_conditions_title;
    public static final int fm_labor_type_of_provider_prompt = R.string.fm_labor_type_of_provider_prompt;
    /**
     * The forms group holds location prompts (outside, state) and the admission date, discharge
     * date and hospital prompts.
     */
    public static final int forms_location_outside_prompt = R.string.forms_location_outside_prompt;
    public static final int forms_location_state_prompt = R.string.forms_location_state_prompt;
    public static final int forms_me_labor_admission_date_prompt = R.string.forms_me_labor_admission_date_prompt;
    public static final int forms_me_labor_discharge_date_prompt = R.string.forms_me_labor_discharge_date_prompt;
    public static final int forms_me_labor_hospital_prompt = R.string.forms_me_labor_hospital_prompt;
    /**
     * Privacy preference strings come as title and call-to-action pairs, one pair for country and
     * one for region.
     */
    public static final int privacy_preference_country_cta = R.string.privacy_preference_country_cta;
    public static final int privacy_preference_country_title = R.string.privacy_preference_country_title;
    public static final int privacy_preference_region_cta = R.string.privacy_preference_region_cta;
    public static final int privacy_preference_region_title = R.string.privacy_preference_region_title;
    /**
     * Weight unit labels: kilograms for metric and pounds for standard.
     */
    public static final int selection_unit_metric_kg = R.string.selection_unit_metric_kg;
    public static final int selection_unit_standard_lb = R.string.selection_unit_standard_lb;
    /**
     * The share message and the "share with" label are separate strings.
     */
    public static final int share_app_message = R.string.share_app_message;
    public static final int share_with = R.string.share_with;
    /**
     * The text_ strings include labels for hours and minutes and a plain "no". display_yes and
     * display_not_applicable sit higher in the list.
     */
    public static final int text_delivery_information = R.string.text_delivery_information;
    public static final int text_hours = R.string.text_hours;
    public static final int text_labor_onset_location = R.string.text_labor_onset_location;
    public static final int text_min = R.string.text_min;
    public static final int text_name_of_doctor_midwife = R.string.text_name_of_doctor_midwife;
    public static final int text_no = R.string.text_no;
    public static final int webview_default_title = R.string.webview_default_title;

    private StringRes() {
    }
}
