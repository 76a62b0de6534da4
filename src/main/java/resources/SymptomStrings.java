/*
 * Maps the symptom look-up screen's search hint, no-results text and error texts to field names;
 * three fields shorten or rename their resources.
 */
package resources;

/**
 * Strings of the symptom look-up screen.
 */
public final class SymptomStrings {

    public static final int hint_symptom_search_view_box_title = R.string.hint_symptom_search_view_box_title;
    public static final int no_results = R.string.symptom_lookup_no_results;
    public static final int message_default_error_title = R.string.symptom_lookup_error_title;
    public static final int message_server_error = R.string.symptom_lookup_server_error;
}
