package tc;

import com.dordevan.ralrimex.R;

/**
 * Styles of the baby-name filter bottom sheets.
 */
public final class ServiceComponent {

    public static final int bottomSheetDialogTheme = R.style.info_bottom_sheet_theme;
    public static final int letterFilterButtonStyle = R.style.baby_names_letter_filter_button;

    private ServiceComponent() {
    }
}
