package com.dordevan.dlp

import android.content.Context
import android.content.res.Resources
import android.text.InputType
import androidx.fragment.app.FragmentManager
import com.britezo.ovia.utils.AppUtils
import common.R
import com.dordevan.dlp.views.formatNumber
import ui.dialog.TextInputDialogFragment
import ui.dialog.TimePickerConfig2
import ui.dialog.TwoNumberPickerFragment
import java.util.concurrent.TimeUnit
import app.validation.CompositeValidator
import app.validation.DecimalValidator
import app.validation.IntegerValidator
import app.validation.MaxLengthValidator
import app.validation.MinValueValidator
import app.validation.NumericRangeValidator
import app.validation.Validator

class DialogLauncher(
    private val fragmentManger: FragmentManager,
    private val context: Context
) {

    private val resources: Resources = context.resources
    private fun formatValue(value: Any): String {
        return if (value is Number) {
            // The non-null assertion throws if the formatter returns null.
            formatNumber(value)
        } else {
            value.toString()
        }
    }

    /**
     * Displays a duration picker dialog
     * @param current The existing duration in minutes
     * @param title The locally translated string that should be the header of the duration picker dialog
     * @param onValueSetListener A listener that will be called when the user hits set on the dialog
     */
    fun showDurationPicker(
        current: Int?,
        title: String,
        onValueSetListener: (Int, Int) -> Unit
    ) {
        val picker = TwoNumberPickerFragment.TwoNumberPickerBuilder.createDefault()
            .setListener(ValueSetListener(onValueSetListener)) // This is an adapter for kotlin interop
            .build()
        picker.setTitle(title)
        if (current != null) {
            // Splits minutes into the picker's two columns. For example, 135 becomes 2 hours and
            // 15 minutes.
            val hours = TimeUnit.MINUTES.toHours(current.toLong()).toInt()
            val minutes = current % 60
            picker.setInitialLeftValue(hours)
            picker.setInitialRightValue(minutes)
        } else {
            // With no prior duration, both columns start at zero.
            picker.setInitialLeftValue(0)
            picker.setInitialRightValue(0)
        }
        picker.showDialog(fragmentManger)
    }

    /**
     * Displays a number entry dialog.
     * @param value The prior value, if any
     * @param title The localized string title for the header of the dialog
     * @param decimalPlaces Represents if the number entry acts as a decimal. If 0 or less then it is integer entry
     * @param onNumberSet A callback that receives the entered value if the user confirms the dialog.
     */
    fun showNumberEntryDialog(
        value: Any?,
        title: String,
        decimalPlaces: Int,
        min: Int?,
        max: Int?,
        onNumberSet: (Any?) -> Unit
    ) {

        val rules = arrayListOf<Validator>()
        val attributeFlags: Int
        var placeCount = decimalPlaces

        // A positive place count means decimal entry. Zero or negative falls back to whole
        // numbers.
        if (placeCount > 0) {
            val decimalError = resources.getString(R.string.error_decimal_number)
            rules.add(DecimalValidator(decimalError))
            attributeFlags = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        } else {
            val integerError = resources.getString(R.string.error_whole_number)
            rules.add(IntegerValidator(integerError))
            attributeFlags = InputType.TYPE_CLASS_NUMBER
            // Integer entry always passes -1 as the decimal-place count, whatever negative or zero
            // value was given.
            placeCount = -1
        }

        // A null prior value opens the field empty. Otherwise only its numeric characters are
        // kept.
        val existingValue = value?.let { priorValue ->
            val formatted = formatValue(priorValue)
            AppUtils.stripNonNumeric(formatted)
        } ?: ""

        // This must stay after the normalization above, so integer entry never reports decimal
        // support.
        val supportsDecimals = placeCount > 0
        // Validate the min and max ranges
        if (min != null) {
            if (max != null) {
                rules.add(
                    NumericRangeValidator(
                        resources,
                        min,
                        max,
                        supportsDecimals
                    )
                )
            } else {
                rules.add(
                    MinValueValidator(
                        resources,
                        min,
                        supportsDecimals
                    )
                )
            }
        } else if (max != null) {
            rules.add(
                NumericRangeValidator(
                    resources,
                    Int.MIN_VALUE,
                    max,
                    supportsDecimals
                )
            )
        }
        val builder = TextInputDialogFragment.Builder(
            title,
            null,
            null,
            attributeFlags,
            existingValue
        ).setDecimalPlaces(placeCount).build()
        // All collected rules are combined. A whole-number or decimal check is always among them.
        builder.setValidator(CompositeValidator(rules))
        builder.setOnConfirmListener(onNumberSet)
        // Number and text entry share this tag.
        builder.show(fragmentManger, "BrandedManualEntryDialog")
    }

    /**
     * Displays a text entry dialog
     * @param value The prior value, if any
     * @param title The localized string title for the header of the dialog
     * @param onValueSet A callback that receives the entered value if the user confirms the dialog.
     * @param maxLength The maximum length of allowed characters.
     */
    fun showValueEntryDialog(
        value: Any?,
        title: String,
        maxLength: Int,
        onValueSet: (Any?) -> Unit
    ) {
        // -1 means no length limit, so no validator is attached.
        val validator = if (maxLength != -1) MaxLengthValidator(resources, maxLength) else null
        // A null prior value opens the field empty.
        val existingValue = if (value == null) "" else formatValue(value)

        val header = TextInputDialogFragment.Builder(
            title,
            null,
            null,
            InputType.TYPE_CLASS_TEXT,
            existingValue
        ).also {
            // The limit is passed on even when it is -1.
            it.setMaxCharacters(maxLength)
        }.build()
        header.setValidator(validator)
        header.setOnConfirmListener(onValueSet)
        header.show(fragmentManger, "BrandedManualEntryDialog")
    }

    /**
     * Displays a time picker dialog
     * @param title The localized string title for the header of the dialog
     * @param hours The initial number of hours to use in the picker
     * @param minutes The initial number of minutes to use in the picker
     * @param onTimeSet A callback that receives the entered hours/minutes if the user confirms the
     * dialog.
     */
    fun showTimePickerDialog(
        title: String,
        hours: Int,
        minutes: Int,
        onTimeSet: (Int, Int) -> Unit
    ) {
        val config = TimePickerConfig2(
            title = title,
            is24Hour = TimePickerConfig2.is24HourFormat(context),
            hour = hours,
            minute = minutes,
            onPositiveClick = onTimeSet
        )
        val dialog = config.build()
        dialog.show(fragmentManger, "BrandedTimePickerDialog")
    }

}
