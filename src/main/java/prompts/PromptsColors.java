/*
 * Collects the color resource ids of the prompt cards as constants, named by category prefix
 * (standard, notice, alert, warning, special) plus two shared text colours. Not every category has
 * every role: notice and warning have only a body background and an accent, and alert has a button
 * text colour where the others have an accent.
 */
package prompts;

import com.britezo.ovia.R;

/**
 * Colour resources of the timeline prompt cards (see PromptsColorCategory): a header, title, body
 * and accent colour for each category.
 */
public final class PromptsColors {

    public static final int TITLE_TEXT = R.color.prompts_title_text;
    public static final int CONTRAST_TEXT = R.color.prompts_contrast_text;
    public static final int STANDARD_TITLE_BG = R.color.prompts_standard_title_bg;
    public static final int STANDARD_BODY_BG = R.color.prompts_standard_body_bg;
    public static final int STANDARD_ACCENT = R.color.prompts_standard_accent;
    public static final int NOTICE_BODY_BG = R.color.prompts_notice_body_bg;
    public static final int NOTICE_ACCENT = R.color.prompts_notice_accent;
    public static final int ALERT_TITLE_BG = R.color.prompts_alert_title_bg;
    public static final int ALERT_BODY_BG = R.color.prompts_alert_body_bg;
    public static final int ALERT_BUTTON_TEXT = R.color.prompts_alert_button_text;
    public static final int WARNING_ACCENT = R.color.prompts_warning_accent;
    public static final int WARNING_BODY_BG = R.color.prompts_warning_body_bg;
    public static final int SPECIAL_TITLE_BG = R.color.prompts_special_title_bg;
    public static final int SPECIAL_BODY_BG = R.color.prompts_special_body_bg;
    public static final int SPECIAL_ACCENT = R.color.prompts_special_accent;

    /**
     * The constructor is private, so the class holds only constants and is never instantiated.
     */
    private PromptsColors() {
    }
}
