package prompts;

import com.britezo.ovia.R;

/**
 * Drawable resources of the icons that the notice, alert and warning prompt cards show.
 */
public final class PromptsIcons {

    public static final int ICON_NOTICE = R.drawable.prompts_icon_notice;
    public static final int ICON_ALERT = R.drawable.prompts_icon_alert;
    public static final int ICON_WARNING = R.drawable.ic_warning;

    private PromptsIcons() {
    }
}
