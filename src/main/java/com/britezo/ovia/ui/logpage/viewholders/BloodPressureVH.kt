/*
 * A list row for entering one blood pressure reading: systolic and diastolic values come from
 * number-entry dialogs and the time from a time picker, and each is written into the bound model.
 * bind must run first, because it stores the model that every click handler and helper reads and
 * writes. Save either marks the missing input with an error and moves focus to it, or passes the
 * reading to the model's first command, executes it, and resets the row. The error state lives in
 * the TextView errors and content descriptions until clearErrors removes it.
 */
package com.britezo.ovia.ui.logpage.viewholders

import android.content.Context
import android.content.res.ColorStateList
import android.text.InputType
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import base.BaseViewHolder
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.britezo.ovia.data.utils.DateTimeFormatUtils
import com.britezo.ovia.data.utils.isTalkBackEnabled
import com.britezo.ovia.ui.dialogs.BrandedTimePickerDialog
import com.britezo.ovia.ui.dialogs.ManualEntryDialog
import com.britezo.ovia.utils.resolveColor
import commands.SetStringValueWithKeyCommand
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.temporal.ChronoField
import logpage.BloodPressureState
import models.BloodPressureModel
import numbers.NumberRange
import res.R
import snackbar.SnackbarHelper
import styling.styleView

class BloodPressureVH(rootView: View, private val fragmentManager: FragmentManager) : BaseViewHolder<BloodPressureModel>(rootView) {
    private val timeView: TextView = rootView.findViewById(R.id.time)
    private val systolicView: TextView = rootView.findViewById(R.id.systolic)
    private val diastolicView: TextView = rootView.findViewById(R.id.diastolic)
    private val timeContainer: LinearLayout = rootView.findViewById(R.id.time_container)
    private val saveButton: MaterialButton = rootView.findViewById(R.id.save_button)
    private val clearButton: MaterialButton = rootView.findViewById(R.id.clear_button)
    /**
     * Colour for unset or neutral text; currentColor starts with this value and bind replaces it
     * with the model's dark accent colour.
     */
    private val normalColor = rootView.context.resolveColor(R.attr.ovhTextPrimary)
    private var currentColor: Int = normalColor

    /**
     * Bounds of 80 to 250 and 40 to 150 are passed to the entry dialog through setRange.
     */
    private val systolicRange = NumberRange(rootView.resources, 80, 250)
    private val diastolicRange = NumberRange(rootView.resources, 40, 150)

    // Set before focusing a view that shows an error, so that focus change does not open its input dialog
    private var ignoreNextSystolicFocus = false
    private var ignoreNextDiastolicFocus = false
    /**
     * Assigned in bind; any handler or helper that runs before the first bind would find it
     * uninitialised.
     */
    private lateinit var model: BloodPressureModel

    private fun formatTime(time: LocalTime?): String? = formatDateTime(itemView.context, time)

    /**
     * Rebinding replaces every listener, so a recycled holder never writes to the model it showed
     * before.
     */
    override fun bind(model: BloodPressureModel) {
        this.model = model
        currentColor = itemView.context.resolveColor(model.colors.accentDarkColorAttr)
        val selectorColor = itemView.context.resolveColor(model.colors.accentLightColorAttr)
        clearButton.apply {
            setTextColor(currentColor)
            rippleColor = ColorStateList.valueOf(selectorColor)
            setOnClickListener {
                clearEntry()
            }
        }
        saveButton.apply {
            setTextColor(currentColor)
            rippleColor = ColorStateList.valueOf(selectorColor)
            setOnClickListener {
                saveEntry()
            }
        }
        timeView.apply {
            setOnClickListener {
                showTimePicker()
            }
            // This listener consumes ignoreNextSystolicFocus, which saveEntry sets just before it
            // focuses this time view; the flag is cleared on the next focus change, whether focus
            // is gained or lost.
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (ignoreNextSystolicFocus) {
                    ignoreNextSystolicFocus = false
                } else {
                    // When TalkBack is on, focus only announces the view, so the picker opens only
                    // on an explicit click.
                    if (hasFocus && !isTalkBackEnabled(itemView.context)) {
                        callOnClick()
                    }
                }
            }
        }
        systolicView.setOnClickListener {
            val systolicLabel = itemView.resources.getString(R.string.systolic_label)
            // The lambda reads model.systolic when clicked, so the dialog opens with the latest
            // stored value.
            showNumberInputDialog(systolicLabel, systolicView, model.systolic, systolicRange) {
                model.setSystolic(it)
            }
        }
        diastolicView.apply {
            setOnClickListener {
                val diastolicLabel = itemView.resources.getString(R.string.diastolic_label)
                showNumberInputDialog(diastolicLabel, diastolicView, model.diastolic, diastolicRange) {
                    model.setDiastolic(it)
                }
            }
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (ignoreNextDiastolicFocus) {
                    ignoreNextDiastolicFocus = false
                } else {
                    if (hasFocus && !isTalkBackEnabled(itemView.context)) {
                        callOnClick()
                    }
                }
            }
        }

        refreshViews()
    }

    private fun showNumberInputDialog(title: String?, textView: TextView, currentValue: String?, range: NumberRange, listener: (String) -> Unit) {
        val positiveButtonTitle = itemView.resources.getString(R.string.set)
        ManualEntryDialog.Builder(positiveButtonTitle, title = title, inputType = InputType.TYPE_CLASS_NUMBER, value = currentValue).build().apply {
            setRange(range)
            // On acceptance, earlier save errors are cleared, the value is stored, and the time
            // row is shown or hidden again because the model has just changed.
            setOnValueChangedListener { value ->
                clearErrors()
                listener(value)
                // For example, "120" is shown as "120 mmHg".
                textView.text = withUnit(value)
                styleView(textView, normalColor, currentColor)
                updateTimeVisibility()
            }
            show(fragmentManager, "BrandedManualEntryDialog")
        }
    }

    private fun showTimePicker() {
        val title = itemView.resources.getString(R.string.choose_time)
        // With no stored time, the picker opens at the current time.
        val initialTime = model.time ?: LocalTime.now()
        // Minute of day splits back into hour and minute, e.g. 14:05 gives 845, then 845 / 60 = 14
        // and 845 % 60 = 5; seconds are dropped.
        val minutesOfDay = initialTime[ChronoField.MINUTE_OF_DAY]
        val is24HourFormat = BrandedTimePickerDialog.is24HourFormat(itemView.context)

        BrandedTimePickerDialog(
            title = title,
            is24HourFormat = is24HourFormat,
            hour = minutesOfDay / 60,
            minute = minutesOfDay % 60,
            timeSetListener = { selectedHour, selectedMinute ->
                val selected = LocalTime.of(selectedHour, selectedMinute)
                if (model.futureTimeRestricted() && selected.isAfter(LocalTime.now())) {
                    val message = itemView.resources.getString(R.string.invalid_time)
                    SnackbarHelper.make(itemView, message, Snackbar.LENGTH_SHORT).show()
                } else {
                    model.setTime(selected)
                    timeView.text = formatTime(model.time)
                    styleView(timeView, normalColor, currentColor)
                    updateTimeVisibility()
                }
            }
        ).build().show(fragmentManager, "BrandedTimePickerDialog")
    }

    private fun clearErrors() {
        systolicView.apply {
            error = null
            // Resetting the description to the plain text removes the error message that saveEntry
            // appended.
            contentDescription = text
        }
        diastolicView.apply {
            error = null
            contentDescription = text
        }
        timeView.apply {
            error = null
            contentDescription = text
        }
    }

    private fun clearEntry() {
        clearErrors()
        model.clear()
        refreshViews()
    }

    private fun saveEntry() {
        // Only the diastolic value is checked here; when it is missing, the systolic view also
        // receives an empty error string alongside the diastolic message.
        if (!model.hasDiastolic()) {
            // Set before requestFocus so that the focus change does not open the diastolic dialog
            // over the error.
            ignoreNextDiastolicFocus = true
            val errorMessage = itemView.resources.getString(R.string.missing_input_message)
            diastolicView.apply {
                contentDescription = "$text, $errorMessage"
                requestFocus()
                error = errorMessage
            }
            systolicView.apply {
                contentDescription = "$text, $errorMessage"
                error = ""
            }
        } else {
            val time = model.time
            // A missing time becomes -1 before isTimeInvalid is asked.
            val totalTime = time?.get(ChronoField.MINUTE_OF_DAY) ?: -1
            val bpState = model.state as BloodPressureState
            if (bpState.isTimeInvalid(totalTime)) {
                ignoreNextSystolicFocus = true
                val error = itemView.resources.getString(R.string.time_is_required)
                timeView.apply {
                    contentDescription = "$text, $error"
                    requestFocus()
                    this.error = error
                }
            } else {
                // If the time is null but the state accepts -1, nothing is saved and no error is
                // shown.
                if (totalTime != -1) {
                    val command = model.getCommand(0) as SetStringValueWithKeyCommand
                    // A missing systolic or diastolic value falls back to -1 in the stored
                    // reading.
                    val measure = BloodPressureState.Reading(model.systolic?.toInt() ?: -1, model.diastolic?.toInt() ?: -1)
                    // The key is the minute of day, the value is the reading's string form, and
                    // the third argument is the readable line from formatReading.
                    command.setValue(model.time!![ChronoField.MINUTE_OF_DAY], measure.toString(), formatReading(itemView.context, model.time, model.systolic, model.diastolic))
                    command.execute()
                    // After a save the row is cleared for the next entry.
                    clearEntry()
                }
            }
        }
    }

    private fun updateTimeVisibility() {
        timeContainer.visibility = if (model.isTimeHidden) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private fun refreshViews() {
        systolicView.apply {
            text = withUnit(model.systolic)
            styleView(this, normalColor, currentColor)
        }
        diastolicView.apply {
            text = withUnit(model.diastolic)
            styleView(this, normalColor, currentColor)
        }
        timeView.apply {
            text = formatTime(model.time)
            styleView(this, normalColor, currentColor)
        }
        // Dropping focus means a later return of focus counts as a new change, so the focus
        // listeners fire again.
        timeView.clearFocus()
        diastolicView.clearFocus()
        updateTimeVisibility()
    }

    companion object {
        private val ACCENT_COLOR_RES = R.color.ovhAccentMedium

        /**
         * Null or empty values pass through unchanged, so an unset field shows no bare unit.
         */
        fun withUnit(value: String?) = if (value.isNullOrEmpty()) value else "$value mmHg"

        fun formatReading(context: Context, d: LocalTime?, systolic: String?, diastolic: String?) =
            "${formatDateTime(context, d)} - $systolic/$diastolic mmHg"

        /**
         * with(it) keeps today's date and replaces the time part, e.g. 08:30 becomes today at
         * 08:30; a null time gives null.
         */
        private fun formatDateTime(context: Context, d: LocalTime?) = d?.let {
            DateTimeFormatUtils.format(context, LocalDateTime.now().with(it), false)
        }

        fun getAccentColorRes() = ACCENT_COLOR_RES
    }
}
