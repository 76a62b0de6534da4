package calendarres;

import resources.R;

/**
 * String resource ids of the fertility calendar's ovulation confirmation.
 */
public final class Strings {

    public static final int ovulationConfirmationMessage = R.string.calendar_ovulation_confirmation_message;
    public static final int ovulationConfirmLabel = R.string.calendar_ovulation_confirm_label;
    public static final int ovulationDismissLabel = R.string.calendar_ovulation_dismiss_label;

    private Strings() {
    }
}
