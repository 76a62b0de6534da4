/*
 * Colour resource ids for checklist and health cells, kept as int constants so cell code names
 * them from one class. Each value is only an id from the shared R class and has to be resolved
 * against the resources before it gives a colour.
 */
package calendar.ids;

import app.resources.R;

/**
 * Colour resources of checklist and health cells.
 */
public abstract class ChecklistColors {

    public static final int OW_TEXT_PRIMARY = R.color.checklist_ow_text_primary;

    public static final int OW_TEXT_THIRD = R.color.checklist_ow_text_third;

    public static final int CARD_BACKGROUND = R.color.checklist_card_background;

    public static final int SCORE_TEXT_COLOR = R.color.checklist_score_text_color;

    public static final int SEPARATOR = R.color.checklist_separator;

    public static final int TIMER = R.color.checklist_timer;

    public static final int ASSIGN = R.color.checklist_assign;

    /**
     * The camelCase constants are colour ids just like the upper-case ones above.
     */
    public static final int headlineBackgroundColor = R.color.checklist_headline_background_color;

    public static final int headlineTextColor = R.color.checklist_headline_text_color;

    public static final int sectionBackgroundColor = R.color.checklist_section_background_color;

    public static final int notificationIcon = R.color.checklist_notification_icon;

}
