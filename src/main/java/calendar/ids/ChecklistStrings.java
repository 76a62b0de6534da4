/*
 * String resource ids for checklist and health screens, kept as int constants. Each value is an id
 * to pass to a resource lookup, not the text itself.
 */
package calendar.ids;

import app.resources.R;

/**
 * Strings of checklist and health screens.
 */
public abstract class ChecklistStrings {

    public static final int STRING_HEALTH = R.string.checklist_string_health;

    public static final int loadErrorMessage = R.string.checklist_load_error_message;

    public static final int moduleTitle = R.string.checklist_module_title;

    public static final int hiddenIconTitle = R.string.checklist_hidden_icon_title;

    /**
     * The checked and unchecked descriptions come as two pairs, with a plain form and an action
     * form for each state.
     */
    public static final int checkedDescription = R.string.checklist_checked_description;

    public static final int uncheckedDescription = R.string.checklist_unchecked_description;

    public static final int checkedActionDescription = R.string.checklist_checked_action_description;

    public static final int uncheckedActionDescription = R.string.checklist_unchecked_action_description;

    public static final int childrenDescription = R.string.checklist_children_description;

    public static final int title = R.string.checklist_title;

}
