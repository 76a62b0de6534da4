/*
 * Each constant copies one string resource id from the report-loss module under the name the
 * screen uses. The guide text has three ids: a start, the link text and an end.
 */
package ids;

import com.dordevan.reportloss.R;

/**
 * String resource ids of the fertility finish-loss screen, under the names the screen uses.
 */
public final class StringIds {

    public static final int calendarLabel = R.string.finish_loss_calendar_label;
    public static final int finishLossPrompt = R.string.finish_loss_prompt;
    public static final int finishLossTitle = R.string.fertility_finish_loss_title;
    public static final int guideLinkText = R.string.finish_loss_guide_link_text;
    public static final int guideTextEnd = R.string.finish_loss_guide_text_end;
    public static final int guideTextStart = R.string.finish_loss_guide_text_start;
    public static final int screenTitle = R.string.finish_loss_screen_title;
    public static final int submitButton = R.string.finish_loss_submit_button;

    /**
     * The constructor is private, so the class holds only constants and is never instantiated.
     */
    private StringIds() {
    }
}
