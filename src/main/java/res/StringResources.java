/*
 * String id aliases for common actions, labels and errors. Every field has the same name as the
 * res.R string it copies, except babyNicknameMessage, which copies baby_nickname_message.
 */
package res;

/**
 * String resource ids under the names the screens use.
 */
public final class StringResources {

    public static final int appointment = R.string.appointment;
    public static final int babyNicknameMessage = R.string.baby_nickname_message;
    public static final int cancel = R.string.cancel;
    public static final int category = R.string.category;
    public static final int category_required = R.string.category_required;
    public static final int date = R.string.date;
    public static final int delete = R.string.delete;
    /**
     * Deleting an entry has its own message string, separate from the plain delete label above.
     */
    public static final int delete_entry_message = R.string.delete_entry_message;
    public static final int field_required_error = R.string.field_required_error;
    public static final int select_time = R.string.select_time;
    /**
     * Side navigation items have a selected and an unselected description string, used as a pair.
     */
    public static final int side_nav_selected_description = R.string.side_nav_selected_description;
    public static final int side_nav_unselected_description = R.string.side_nav_unselected_description;
    public static final int time = R.string.time;
    public static final int type = R.string.type;

    private StringResources() {
    }
}
