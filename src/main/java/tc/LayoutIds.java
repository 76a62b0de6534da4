package tc;

import com.dordevan.ralrimex.R;

/**
 * Layouts of the baby-name filter and confirm dialogs (ui.dialog2).
 */
public final class LayoutIds {

    public static final int dialogConfirm = R.layout.baby_names_dialog_confirm;
    public static final int dialogGenderFilter = R.layout.baby_names_dialog_gender_filter;
    public static final int dialogLetterFilter = R.layout.baby_names_dialog_letter_filter;

    private LayoutIds() {
    }
}
