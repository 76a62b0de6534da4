/*
 * Names the due date calculator's string ids as properties of a Kotlin singleton object, listed
 * alphabetically. The properties are plain vals rather than const vals, so Java code reaches them
 * through getters on DueDateStrings.INSTANCE and they cannot serve as compile-time constants.
 */
package resources

import com.dordevan.pregnancy.R

/**
 * Strings of the due date calculator, by the names its screen and view model use.
 */
object DueDateStrings {
    /**
     * Two apply-changes prompts, one for a changed due date and one for changed weeks, each with a
     * title and a dismiss string.
     */
    val applyChangesDueDateDismiss = R.string.due_date_calc_apply_changes_due_date_dismiss
    val applyChangesDueDateTitle = R.string.due_date_calc_apply_changes_due_date_title
    val applyChangesWeeksDismiss = R.string.due_date_calc_apply_changes_weeks_dismiss
    val applyChangesWeeksTitle = R.string.due_date_calc_apply_changes_weeks_title
    val calculate = R.string.due_date_calc_calculate
    val calculateBy = R.string.due_date_calc_calculate_by
    val calculationInfo = R.string.due_date_calc_calculation_info
    val conceptionDate = R.string.due_date_calc_conception_date
    val conceptionDateTitle = R.string.due_date_calc_conception_date_title
    val dueDate = R.string.due_date_calc_due_date
    val dueDateCalculator = R.string.due_date_calc_due_date_calculator
    val dueDateInfoBold = R.string.due_date_calc_due_date_info_bold
    val dueDateInfoText = R.string.due_date_calc_due_date_info_text
    val dueDateTitle = R.string.due_date_calc_due_date_title
    /**
     * One error id per input: conception date, due date, last period, transfer date, transfer type
     * and weeks pregnant; transferTypeError further down is a separate transfer-type id.
     */
    val errorConceptionDate = R.string.due_date_calc_error_conception_date
    val errorDueDate = R.string.due_date_calc_error_due_date
    val errorLastPeriod = R.string.due_date_calc_error_last_period
    val errorTransferDate = R.string.due_date_calc_error_transfer_date
    val errorTransferType = R.string.due_date_calc_error_transfer_type
    val errorWeeksPregnant = R.string.due_date_calc_error_weeks_pregnant
    val firstDayOfLastPeriod = R.string.due_date_calc_first_day_of_last_period
    val ivfDescription = R.string.due_date_calc_ivf_description
    val ivfSwitchLabel = R.string.due_date_calc_ivf_switch_label
    val learnMore = R.string.due_date_calc_learn_more
    val lmpTitle = R.string.due_date_calc_lmp_title
    val manualEntryHeading = R.string.due_date_calc_manual_entry_heading
    val select = R.string.due_date_calc_select
    val transferDate = R.string.due_date_calc_transfer_date
    val transferDateTitle = R.string.due_date_calc_transfer_date_title
    val transferType = R.string.due_date_calc_transfer_type
    val transferTypeError = R.string.due_date_calc_transfer_type_error
    val updateDueDate = R.string.due_date_calc_update_due_date
    val updateWeeks = R.string.due_date_calc_update_weeks
    val weeksPregnant = R.string.due_date_calc_weeks_pregnant
}
