package resources;

/**
 * Drawable resource ids under the names the screens use; each field is the id of the drawable of
 * the same name in snake case.
 */
public final class Drawables {

    public static final int awayMessageIcon = R.drawable.away_message_icon;
    public static final int contextMenuIcon = R.drawable.context_menu_icon;
    public static final int dateIcon = R.drawable.date_icon;
    public static final int inboxBanner = R.drawable.inbox_banner;
    public static final int inboxEmptyIcon = R.drawable.inbox_empty_icon;
    public static final int nextArrow = R.drawable.next_arrow;
    public static final int previousArrow = R.drawable.previous_arrow;
    public static final int savedIcon = R.drawable.saved_icon;
    public static final int unsavedIcon = R.drawable.unsaved_icon;
    public static final int writeQuestionIcon = R.drawable.write_question_icon;

    private Drawables() {
    }
}
