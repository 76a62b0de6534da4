package app.ids;

import android.text.InputType;

import app.resources.R;

/**
 * Input types and styles of the report-loss form fields, and the strings of that form.
 */
public abstract class InputFieldConstants {

    public static final int TEXT_INPUT_TYPE = InputType.TYPE_CLASS_TEXT;

    public static final int NUMBER_INPUT_TYPE = InputType.TYPE_CLASS_NUMBER;

    public static final int TEXT_INPUT_STYLE = R.style.loss_text_input;

    public static final int NUMBER_INPUT_STYLE = R.style.loss_number_input;

    public static final int reportLossTitle = R.string.report_loss_title;

    public static final int selectPlaceholder = R.string.select_placeholder;

    public static final int dateOfLoss = R.string.date_of_loss;

    public static final int confirm = R.string.confirm;

    public static final int footnote = R.string.report_loss_footnote;

    public static final int typeOfLoss = R.string.type_of_loss;

    public static final int weeksPregnant = R.string.weeks_pregnant;

}
