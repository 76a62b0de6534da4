/*
 * Maps the delivery details form's string ids to the field names that form uses. Most fields point
 * at resources with quite different names, such as day_admitted at a forms_me_labor_ admission
 * date prompt, and nothing here computes anything.
 */
package resources;

/**
 * String resource ids of the birth report's delivery details, under the names that form uses.
 */
public final class StringKeys {

    public static final int birth_location = R.string.text_labor_onset_location;
    public static final int birth_story_hint = R.string.fm_labor_description_placeholder;
    public static final int birth_story_label = R.string.fm_labor_description_prompt;
    public static final int complications = R.string.complications;
    public static final int complications_description = R.string.complications_description;
    public static final int day_admitted = R.string.forms_me_labor_admission_date_prompt;
    public static final int day_discharged = R.string.forms_me_labor_discharge_date_prompt;
    public static final int delivery_details_title = R.string.text_delivery_information;
    /**
     * duration, hours and minutes are separate resources, so a duration's label and its two units
     * come from three strings.
     */
    public static final int duration = R.string.fm_labor_duration;
    public static final int epidural = R.string.fm_labor_epidural_prompt;
    public static final int hospital_name = R.string.forms_me_labor_hospital_prompt;
    public static final int hours = R.string.text_hours;
    public static final int minutes = R.string.text_min;
    /**
     * no and yes read from differently prefixed resources, text_no and display_yes.
     */
    public static final int no = R.string.text_no;
    public static final int outside_us = R.string.forms_location_outside_prompt;
    public static final int provider_name = R.string.text_name_of_doctor_midwife;
    public static final int provider_type = R.string.fm_labor_type_of_provider_prompt;
    public static final int select_placeholder = R.string.select_placeholder;
    public static final int state = R.string.forms_location_state_prompt;
    public static final int state_info = R.string.cta_button_title_state_information;
    public static final int weight = R.string.weight;
    /**
     * The weight unit has one string per system, standard pounds and metric kilograms.
     */
    public static final int weight_imperial_format = R.string.selection_unit_standard_lb;
    public static final int weight_metric_format = R.string.selection_unit_metric_kg;
    public static final int yes = R.string.display_yes;

    /**
     * Private so the class is never instantiated; only its static fields are read.
     */
    private StringKeys() {
    }
}
