/*
 * Gives the report-loss form's code fixed names for string resource ids from app.resources.R.
 */
package app.ids;

import app.resources.R;

/**
 * Labels and error messages of the report-loss form fields, and the other strings of that form.
 */
public abstract class InputFieldConstants {

    /**
     * Date of loss and weeks pregnant each have a label id and an error id, used in pairs by the
     * field.
     */
    public static final int dateOfLossLabel = R.string.report_loss_date_of_loss_label;

    public static final int dateOfLossError = R.string.report_loss_date_of_loss_error;

    public static final int weeksPregnantLabel = R.string.report_loss_weeks_pregnant_label;

    public static final int weeksPregnantError = R.string.report_loss_weeks_pregnant_error;

    /**
     * The remaining strings belong to the screen; dateOfLoss, typeOfLoss and weeksPregnant are ids
     * separate from the field labels above.
     */
    public static final int reportLossTitle = R.string.report_loss_title;

    public static final int selectPlaceholder = R.string.select_placeholder;

    public static final int dateOfLoss = R.string.date_of_loss;

    public static final int confirm = R.string.confirm;

    public static final int footnote = R.string.report_loss_footnote;

    public static final int typeOfLoss = R.string.type_of_loss;

    public static final int weeksPregnant = R.string.weeks_pregnant;

}
