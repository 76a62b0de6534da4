/*
 * Builds a Material date picker dialog from settings held by the constructor. Each call to create
 * sets the calendar bounds, validators, title, theme and initial selection, then attaches the
 * optional callbacks and returns the new DialogFragment for the caller to show.
 */
package com.britezo.ovia.ui.dialogs

import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CalendarConstraints.DateValidator
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialDatePicker.INPUT_MODE_CALENDAR
import com.google.android.material.datepicker.MaterialDatePicker.InputMode
import com.britezo.ovia.R
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * Branded material date picker dialog using Material library
 */
class BrandedDatePickerDialog(
    @param:StringRes private val titleResId: Int? = null,
    private val title: CharSequence? = null,
    private val initialDate: Long = MaterialDatePicker.todayInUtcMilliseconds(),
    private val inputMode: Int = DEFAULT_INPUT_MODE,
    private val minDate: Long? = null,
    private val maxDate: Long? = LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
    private val onDismiss: (() -> Unit)? = null,
    private val onPositiveClick: ((Long) -> Unit)? = null
) {

    /**
     * Returns a new, unshown dialog on each call; nothing is cached.
     */
    fun create(): DialogFragment {
        val constraintsBuilder = CalendarConstraints.Builder()

        val builder =
            MaterialDatePicker.Builder.datePicker()
                .setInputMode(inputMode)

        // When both are given, the text title is applied second and so replaces the resource
        // title.
        titleResId?.let(builder::setTitleText)
        if (!title.isNullOrEmpty()) {
            builder.setTitleText(title)
        }

        val validators = mutableListOf<DateValidator>()
        // The one-day shift subtracts 86,400,000 ms from minDate.
        if (minDate != null) {
            // Shift back one day so the min date itself can be selected
            validators.add(
                DateValidatorPointForward.from(minDate - Duration.ofDays(1).toMillis()),
            )

            // setStart and setEnd limit which months are shown, while the validators decide which
            // days can be picked.
            constraintsBuilder.setStart(minDate)
        }
        // By default maxDate is read from the system clock when this object is constructed, so a
        // dialog created later still uses that earlier moment.
        if (maxDate != null) {
            // Only dates before the max date are valid
            validators.add(DateValidatorPointBackward.before(maxDate))
            constraintsBuilder.setEnd(maxDate)
        }
        constraintsBuilder.setOpenAt(initialDate)

        // allOf requires every added validator to accept a date.
        constraintsBuilder.setValidator(CompositeDateValidator.allOf(validators))
        builder.setCalendarConstraints(constraintsBuilder.build())

        builder.setTheme(R.style.DatePickerTheme)
        // The opening month and the selection both come from initialDate, which defaults to today
        // in UTC milliseconds.
        builder.setSelection(initialDate)

        val dialog = builder.build()
        // The callback receives the selected date in epoch milliseconds.
        onPositiveClick?.let { callback ->
            dialog.addOnPositiveButtonClickListener { selection -> callback(selection) }
        }
        onDismiss?.let { callback ->
            dialog.addOnDismissListener { callback() }
        }

        return dialog
    }

    companion object {

        @InputMode
        const val DEFAULT_INPUT_MODE: Int = INPUT_MODE_CALENDAR
    }
}
