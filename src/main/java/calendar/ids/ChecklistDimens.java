/*
 * Sizes for checklist and health cells, kept in one class. Most constants are dimension resource
 * ids that have to be resolved against the resources before use. The last four are plain layout
 * numbers that are used as they stand.
 */
package calendar.ids;

import android.view.ViewGroup;
import app.resources.R;

/**
 * Sizes of checklist and health cells: dimension resources, and the plain layout values and weights.
 */
public abstract class ChecklistDimens {

    public static final int OW_HEALTH_ICON_WIDTH = R.dimen.checklist_ow_health_icon_width;

    public static final int OW_HEALTH_ICON_HEIGHT = R.dimen.checklist_ow_health_icon_height;

    public static final int OW_HEALTH_LOGO_WIDTH = R.dimen.checklist_ow_health_logo_width;

    public static final int OW_HEALTH_LOGO_HEIGHT = R.dimen.checklist_ow_health_logo_height;

    public static final int childSizeDimen = R.dimen.checklist_child_size_dimen;

    public static final int articleSizeDimen = R.dimen.checklist_article_size_dimen;

    public static final int articleSizeDimenAlt = R.dimen.checklist_article_size_dimen_alt;

    public static final int elementDimen = R.dimen.checklist_element_dimen;

    public static final int elementDimenAlt = R.dimen.checklist_element_dimen_alt;

    public static final int bottomMargin = R.dimen.checklist_bottom_margin;

    public static final int height = R.dimen.checklist_height;

    public static final int padding = R.dimen.checklist_padding;

    public static final int notificationSize = R.dimen.checklist_notification_size;

    public static final int toggledSize = R.dimen.checklist_toggled_size;

    /**
     * This is a plain number, not a resource id: 600 is the semi-bold step on the usual 100 to 900
     * font-weight scale.
     */
    public static final int OW_TEXT_WEIGHT_SEMI_BOLD = 600;

    public static final int WEIGHT_COLOR_ITEM = 1;

    /**
     * WRAP_CONTENT is the framework's negative sentinel, not a pixel size, so this value only
     * means something when set as a width or height in layout params.
     */
    public static final int headlineSize = ViewGroup.LayoutParams.WRAP_CONTENT;

    public static final int headlineWeight = 1;

}
