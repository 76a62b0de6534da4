/*
 * View ids used inside the widgets' own layouts: the option_ ids for check mark, percentage,
 * progress and text, and the settings_field_ ids for container, label and value.
 */
package res;

/**
 * View ids of the widgets' own layouts.
 */
public final class IdRes {

    public static final int check_mark = R.id.check_mark;
    public static final int option_percentage = R.id.option_percentage;
    public static final int option_progress = R.id.option_progress;
    public static final int option_text = R.id.option_text;
    public static final int settings_field_container = R.id.settings_field_container;
    public static final int settings_field_label = R.id.settings_field_label;
    public static final int settings_field_value = R.id.settings_field_value;

    private IdRes() {
    }
}
