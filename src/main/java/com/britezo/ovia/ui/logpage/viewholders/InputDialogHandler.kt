/*
 * Opens an editing dialog for one log row and applies the confirmed value through a log command.
 * Callers go through show or showWithCallback, which store the row item and the command or
 * callback in fields before showInputDialog picks a dialog by the row's numeric input type. Number
 * and text dialogs send confirmed text to commitValue, the time picker sets the command inside its
 * own callback, and the duration dialog returns through onTimeSet because this handler registers
 * itself as that dialog's listener. Every commit path picks a set overload by the command's
 * runtime class, adds an optional summary string, then executes the command.
 */
package com.britezo.ovia.ui.logpage.viewholders

import logcommands.LogCommand
import logcommands.SetDoubleValueCommand
import logcommands.SetDoubleValueWithKeyCommand
import logcommands.SetIntegerValueCommand
import logcommands.SetIntegerValueWithKeyCommand
import logcommands.SetStringValueCommand
import logcommands.SetStringValueWithKeyCommand

import android.content.Context
import android.text.InputType

import androidx.fragment.app.FragmentManager

import com.britezo.ovia.data.model.logpage.InputRowItem
import com.britezo.ovia.ui.dialogs.BrandedDialog
import com.britezo.ovia.ui.dialogs.BrandedDialog.OnTimeSetListener
import com.britezo.ovia.ui.dialogs.BrandedTimePickerDialog
import com.britezo.ovia.ui.dialogs.ManualEntryDialog
import com.britezo.ovia.utils.ActionTracker

import java.time.LocalTime
import java.util.concurrent.TimeUnit

import validation.DecimalInputValidator
import validation.DigitsInputValidator
import validation.InputValidators
import validation.MaxLengthValidator
import validation.NumberRange
import validation.Validator

import logsummary.SummaryFormatter

import timber.log.Timber

import res.StringIds

/**
 * Holds per-request state in mutable fields, so one instance serves one dialog at a time; a later
 * show call overwrites what an open dialog's callbacks will read.
 */
class InputDialogHandler(
    private val fragmentManger: FragmentManager,
    private val context: Context
) : OnTimeSetListener {
    private val resources = context.resources
    
    /**
     * Set only by show; showWithCallback leaves the previous value in place.
     */
    private var command: LogCommand? = null
    /**
     * Set only by showWithCallback and never cleared, so it is still invoked on commits made after
     * a later show call.
     */
    private var onPositive: ((String) -> Unit)? = null
    
    /**
     * Must be assigned by show or showWithCallback before any dialog or summary helper runs,
     * otherwise reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var currentRowItem: InputRowItem
    
    /**
     * Used by the duration path; returns null when the row is not added to the summary, so the
     * command receives no summary text.
     */
    private fun summaryForInt(valueInt: Int): String? {
        return if (currentRowItem.addToSummary()) {
            SummaryFormatter.formatInt(
                resources,
                currentRowItem.primaryText, valueInt
            )
        } else {
            null
        }
    }
    
    private fun summaryForNumber(valueInt: Number): String? {
        return if (currentRowItem.addToSummary()) {
            SummaryFormatter.formatNumber(
                currentRowItem.primaryText,
                valueInt
            )
        } else {
            null
        }
    }
    
    private fun summaryForString(valueInt: String): String? {
        return if (currentRowItem.addToSummary()) {
            SummaryFormatter.formatString(
                currentRowItem.primaryText,
                valueInt
            )
        } else {
            null
        }
    }
    
    /**
     * Used by the time picker path for the "HH:mm" string it builds.
     */
    private fun summaryWithContext(valueInt: String): String? {
        return if (currentRowItem.addToSummary()) {
            SummaryFormatter.formatWithContext(
                context, currentRowItem.primaryText,
                valueInt
            )
        } else {
            null
        }
    }
    
    /**
     * Prefers secondaryText and falls back to primaryText when secondaryText is null or empty,
     * e.g. secondaryText "" gives primaryText.
     */
    private fun getDialogTitle(rowItem: InputRowItem): String {
        return rowItem.secondaryText.takeUnless {
            it.isNullOrEmpty()
        } ?: rowItem.primaryText
    }
    
    /**
     * Input type 2 means number, 3 time, 4 duration and 5 text; any other value only logs a
     * warning and shows nothing.
     */
    private fun showInputDialog(value: Any?) {
        val rowItem = currentRowItem
        when (rowItem.inputType) {
            2 -> showNumberDialog(rowItem, value)
            3 -> showTimeDialog(rowItem, value)
            4 -> showDurationDialog(rowItem, value)
            5 -> showTextDialog(rowItem, value)
            else -> Timber.w("Input type %d not supported", rowItem.inputType)
        }
    }
    
    /**
     * The value is read as whole minutes; a null or non-Int value opens the dialog at 0 hours 0
     * minutes.
     */
    private fun showDurationDialog(rowItem: InputRowItem, value: Any?) {
        val dialog = BrandedDialog.DialogBuilder.getInstance()
            .setOnTimeSetListener(this)
            .build()
       
        dialog.title = getDialogTitle(rowItem)
        val hours: Int
        val minutes: Int
        // The stored value is a duration in minutes
        if (value is Int) {
            // For example 135 minutes gives toHours 2 (truncated) and 135 % 60 gives 15 minutes.
            hours = TimeUnit.MINUTES.toHours(value.toLong()).toInt()
            minutes = value % 60
        } else {
            hours = 0
            minutes = 0
        }
        
        dialog.setHours(hours)
        dialog.setMinutes(minutes)
        dialog.showIn(fragmentManger)
    }
    
    private fun showNumberDialog(rowItem: InputRowItem, value: Any?) {
        // Stays -1 for whole-number input; only decimal rows pass their own decimal count to the
        // builder.
        var decimals = -1
        // The format validator goes in first and the range check is added after it;
        // InputValidators receives them in that order.
        val validators: MutableList<Validator?> = ArrayList()
        val inputType = if (rowItem.isDecimalInput()) {
            decimals = rowItem.getDecimalsNumber()
            val error = resources.getString(StringIds.decimalInputError)
            validators.add(DecimalInputValidator(error))
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        } else {
            val error = resources.getString(StringIds.digitsInputError)
            validators.add(DigitsInputValidator(error))
            InputType.TYPE_CLASS_NUMBER
        }
        // A null value leaves the field empty; otherwise the value is formatted by valueToString
        // and then passed through ActionTracker.normalize.
        val oldText = if (value != null) ActionTracker
            .normalize(valueToString(value)) else ""
        if (rowItem.hasLimits()) {
            validators.add(
                NumberRange(
                    resources, rowItem.minValue,
                    rowItem.maxValue, true
                )
            )
        }
        
        val title = context.getString(StringIds.manualEntryTitle)
        val hint = getDialogTitle(rowItem)
        val dialog = ManualEntryDialog.ManualEntryDialogBuilder(
            title, null, hint,
            inputType, oldText
        ).setDecimals(decimals).build()

        dialog.setValidator(InputValidators(validators))
        // Confirmed text goes to commitValue, which converts it according to the command's type.
        dialog.setOnPositive { text: String -> this.commitValue(text) }
        dialog.show(fragmentManger, "BrandedManualEntryDialog")
    }
    
    private fun showTextDialog(rowItem: InputRowItem, value: Any?) {
        val maxChars = rowItem.getMaxChars()
        val validator: MaxLengthValidator?
        val maxLength: Int
        // A row value of -1 means no length limit: no validator is set and -1 is passed to the
        // builder as the maximum length.
        if (maxChars != -1) {
            maxLength = rowItem.getMaxChars()
            validator = MaxLengthValidator(resources, maxLength)
        } else {
            validator = null
            maxLength = -1
        }
        
        val oldText = if (value != null) valueToString(value) else ""
        val title = resources.getString(StringIds.manualEntryTitle)
        val hint = getDialogTitle(rowItem)
        val dialog = ManualEntryDialog.ManualEntryDialogBuilder(
            title,
            null,
            hint,
            InputType.TYPE_CLASS_TEXT,
            oldText
        )
        // The maximum length is set on the builder, so it must come before build.
        dialog.setMaxLength(maxLength)
        val dialogBody = dialog.build()
        dialogBody.setValidator(validator)
        dialogBody.setOnPositive { text: String -> this.commitValue(text) }
        dialogBody.show(fragmentManger, "BrandedManualEntryDialog")
    }
    
    private fun showTimeDialog(rowItem: InputRowItem, value: Any?) {
        // A stored value must be an ISO local time string such as "07:30", otherwise
        // LocalTime.parse throws; with no value the picker starts at the current time.
        val time =
            if (value != null) LocalTime.parse(valueToString(value)) else LocalTime.now()
        BrandedTimePickerDialog(
            null,
            getDialogTitle(rowItem),
            BrandedTimePickerDialog.is24HourFormat(context),
            time.hour,
            time.minute
        ) { hourOfDay: Int, minute: Int ->
            val newTime = LocalTime.of(hourOfDay, minute).toString()
            // LocalTime.toString drops zero seconds, so hour 7 and minute 5 store "07:05"; command
            // types other than these two are executed below without being set.
            when (val cmd = command) {
                is SetStringValueCommand -> {
                    cmd.set(newTime, summaryWithContext(newTime))
                }
                is SetStringValueWithKeyCommand -> {
                    cmd.set(
                        rowItem.dataPid2,
                        newTime,
                        summaryWithContext(newTime)
                    )
                }
            }
            command?.execute()
        }.build()
            .show(fragmentManger, "BrandedTimePickerDialog")
    }
    
    /**
     * Numbers go through formatNumber with an empty label, and the !! throws if that returns null;
     * all other values use toString.
     */
    fun valueToString(value: Any): String {
        return if (value is Number) {
            SummaryFormatter.formatNumber("", value)!!
        } else {
            value.toString()
        }
    }
    
    /**
     * Text is parsed by the command's type, so "3.5" becomes 3.5 for a double command, while toInt
     * on "3.5" throws NumberFormatException; commands of other types are executed without being
     * set.
     */
    fun commitValue(value: String) {
        val dataPid2 = currentRowItem.dataPid2
        when (val cmd = command) {
            is SetStringValueCommand -> {
                cmd.set(value, summaryForString(value))
            }
            is SetStringValueWithKeyCommand -> {
                cmd.set(
                    dataPid2,
                    value,
                    summaryForString(value)
                )
            }
            is SetDoubleValueCommand -> {
                val doubleValue = value.toDouble()
                cmd.set(doubleValue, summaryForNumber(doubleValue))
            }
            is SetDoubleValueWithKeyCommand -> {
                val doubleValue = value.toDouble()
                cmd.set(
                    dataPid2,
                    doubleValue,
                    summaryForNumber(doubleValue)
                )
            }
            is SetIntegerValueCommand -> {
                val intValue = value.toInt()
                cmd.set(intValue, summaryForNumber(intValue))
            }
            is SetIntegerValueWithKeyCommand -> {
                val intValue = value.toInt()
                cmd.set(
                    dataPid2,
                    intValue,
                    summaryForNumber(intValue)
                )
        
            }
        }
        // Executes first and only then hands the raw text to the callback; with a null command
        // only the callback runs.
        command?.execute()
        onPositive?.invoke(value)
    }
    
    /**
     * Reverses showDurationDialog: 2 hours and 15 minutes become 2 * 60 + 15 = 135 minutes; only
     * integer commands receive the value.
     */
    override fun onTimeSet(hour: Int, minute: Int) {
        // Duration is stored in minutes
        val timeInMinutes = hour * 60 + minute
        when (val cmd = command) {
            is SetIntegerValueCommand -> {
                cmd.set(timeInMinutes, summaryForInt(timeInMinutes))
            }
            is SetIntegerValueWithKeyCommand -> {
                    cmd.set(
                        currentRowItem.dataPid2,
                        timeInMinutes,
                        summaryForInt(timeInMinutes)
                    )
            }
        }
        command?.execute()
    }

    fun show(inputRowItem: InputRowItem,
             command: LogCommand,
             currentValue: Any?) {
        // Both fields are assigned before showInputDialog because the dialog callbacks read them
        // later.
        this.currentRowItem = inputRowItem
        this.command = command
        showInputDialog(currentValue)
    }
    
    /**
     * onPositive is invoked only from commitValue, so only number and text dialogs reach it; time
     * and duration dialogs never call it.
     */
    fun showWithCallback(
        inputRowItem: InputRowItem, onPositive: ((String) -> Unit),
        currentValue: Any?
    ) {
        this.onPositive = onPositive
        this.currentRowItem = inputRowItem
        showInputDialog(currentValue)
    }
}
