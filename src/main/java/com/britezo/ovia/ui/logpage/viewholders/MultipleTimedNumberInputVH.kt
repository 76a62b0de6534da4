/*
 * Drives one log-page row where the user picks a time of day, enters a number, and then saves or
 * clears the entry. bind2 stores the InputRowModel and wires the number field, time picker, clear
 * button and save button. The time and number dialogs write their results back into that shared
 * model, through the time callback and through applyValue. saveValue reads model.time and
 * model.numberValue, refuses blocked minutes, commits the row's first command, and then resets the
 * row. bind must run before any click, because every handler reads the lateinit model.
 */
package com.britezo.ovia.ui.logpage.viewholders

import databinding.MultipleTimedNumberInputBinding
import commands.SetDecimalValueWithKeyCommand
import styling.applyStyle
import android.content.res.ColorStateList
import android.view.View
import androidx.fragment.app.FragmentManager
import com.google.android.material.snackbar.Snackbar
import com.britezo.ovia.data.model.logpage.InputRowItem
import com.britezo.ovia.data.utils.DateTimeFormatUtils
import com.britezo.ovia.data.utils.isTalkBackEnabled
import com.britezo.ovia.ui.dialogs.BrandedTimePickerDialog
import ui.dialog.WeightPickerDialog
import com.britezo.ovia.model.enums.WeightPickerMode
import com.britezo.ovia.utils.resolveColor
import rowmodels.InputRowModel
import holders.BaseViewHolder
import snackbar.SnackbarHelper
import res.AttrIds
import res.StringIds
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoField
import java.util.Locale

class MultipleTimedNumberInputVH(
    private val rootView: View,
    private val fragmentManager: FragmentManager
) : BaseViewHolder(rootView) {

    val binding = MultipleTimedNumberInputBinding.bind(rootView)
    /**
     * Replaced on every bind, so handlers always act on the last bound row; clicking the time
     * picker before the first bind throws, since the init listener reads it.
     */
    private lateinit var model: InputRowModel
    private val defaultColor = rootView.context.resolveColor(AttrIds.defaultTextColor)
    /**
     * Starts as the default text color and becomes the row's dark accent on bind; both colors are
     * passed to applyStyle after a value or time is chosen.
     */
    private var currentColor = defaultColor
    // Set when a failed save moves focus to the time picker, so the picker is not opened
    private var skipFocusClick = false

    init {
        // Set once here rather than in bind2; it reads model at click time, so it follows
        // whichever model was bound last.
        binding.timePicker.setOnClickListener { openTimeDialog() }
    }

    override fun bind(data: Any?) {
        bind2(data as InputRowModel)
    }

    @Suppress("LongMethod")
    fun bind2(model: InputRowModel) {
        this.model = model
        // Only the first row is used, and the cast fails if that row is not an InputRowItem.
        val inputRowItem = model.rows[0] as InputRowItem

        // Entry type 57 uses the child weight picker
        val inputHint = if (model.type == 57) {
            itemView.resources.getText(StringIds.childWeightLabel)
        } else {
            inputRowItem.secondaryText
        }

        binding.label.text = inputHint.toString().lowercase(Locale.getDefault())

        binding.number.setOnClickListener {
            if (model.type == 57) {
                openWeightDialog()
            } else {
                // Hands the selected minute of day to the item before the dialog opens, for
                // example 14:30 gives 870.
                inputRowItem.setDataPid2(getMinuteOfDay())
                InputDialogHandler(fragmentManager, rootView.context).showWithCallback(
                    inputRowItem,
                    { onWeightEntry(it) },
                    model.numberValue
                )
            }
        }

        // Gaining focus opens the picker unless TalkBack is on, where activation goes through a
        // click instead. The flag swallows exactly one focus change, so the focus moved by a
        // failed save shows the error rather than the dialog.
        binding.timePicker.setOnFocusChangeListener { _, hasFocus ->
            if (skipFocusClick) {
                skipFocusClick = false
            } else if (hasFocus && !isTalkBackEnabled(itemView.context)) {
                binding.timePicker.callOnClick()
            }
        }

        binding.timePicker.text = formatTime(model.time)
        // A value chosen in a dialog takes priority over the row's static primary text.
        binding.number.text = model.customText ?: model.rows[0].primaryText
        binding.clearContainer.visibility = if (model.numberValue != null) View.VISIBLE else View.GONE
        currentColor = itemView.context.resolveColor(model.style.accentDarkColorAttr)
        val accentLightColor = itemView.context.resolveColor(model.style.accentLightColorAttr)

        binding.clearButton.apply {
            setTextColor(currentColor)
            rippleColor = ColorStateList.valueOf(accentLightColor)
            setOnClickListener { clearValue() }
        }

        binding.saveButton.apply {
            setTextColor(currentColor)
            rippleColor = ColorStateList.valueOf(accentLightColor)
            setOnClickListener { saveValue() }
        }
    }

    /**
     * Puts the time on today's date for the shared formatter; a null time yields null, which
     * empties the TextView.
     */
    private fun formatTime(time: LocalTime?): String? {
        return if (time != null) {
            DateTimeFormatUtils.formatDateTime(
                itemView.context,
                LocalDateTime.now().with(time),
                false
            )
        } else {
            null
        }
    }

    private fun getMinuteOfDay() = model.time.get(ChronoField.MINUTE_OF_DAY)

    private fun clearValue() {
        model.clear()
        binding.timePicker.text = formatTime(model.time)
        binding.number.text = null
        binding.clearContainer.visibility = View.GONE
    }

    private fun saveValue() {
        // Nothing is committed for a blocked minute; the picker gets focus, an error and an
        // extended description so screen readers announce the problem.
        if (model.restriction.isBlocked(getMinuteOfDay())) {
            skipFocusClick = true
            val errorMsg = itemView.resources.getString(StringIds.timeUnavailableError)
            binding.timePicker.contentDescription = binding.timePicker.text.toString() + ", " + errorMsg
            binding.timePicker.requestFocus()
            binding.timePicker.error = errorMsg
            return
        }

        // Without an entered number, save does nothing at all.
        model.numberValue?.let {
            val logCommand = model.commandAt(0) as SetDecimalValueWithKeyCommand
            // Rebuilds the chosen minute as a 12-hour string, for example 870 becomes 02:30 PM, so
            // the stored note reads "02:30 PM - " followed by customText.
            val formatTime = LocalTime.now().with(ChronoField.MINUTE_OF_DAY, getMinuteOfDay().toLong())
                .format(DateTimeFormatter.ofPattern("hh:mm a"))
            logCommand.set(getMinuteOfDay(), it.toDouble(), "$formatTime - ${model.customText}")
            logCommand.commit()
            // Resets the model and the row UI only after the commit, so the next entry starts
            // empty.
            clearValue()
        }
    }

    private fun openTimeDialog() {
        val title = itemView.resources.getString(StringIds.selectTimeTitle)
        // Split back into hour and minute for the dialog, for example 870 gives 14 and 30.
        val timeMinuteOfDay = model.time.get(ChronoField.MINUTE_OF_DAY)
        val timePickerDialog = BrandedTimePickerDialog(
            title = title,
            is24HourFormat = BrandedTimePickerDialog.is24HourFormat(itemView.context),
            hour = timeMinuteOfDay / 60,
            minute = timeMinuteOfDay % 60
        ) { hour, minute ->
            val selectedTime = LocalTime.of(hour, minute)
            // Future times are rejected only for time-restricted models; the model stays unchanged
            // and only a snackbar appears.
            if (model.timeRestricted() && selectedTime.isAfter(LocalTime.now())) {
                SnackbarHelper.make(itemView, itemView.resources.getString(StringIds.futureTimeError), Snackbar.LENGTH_SHORT).show()
            } else {
                model.time = selectedTime
                binding.timePicker.text = formatTime(model.time)
                binding.timePicker.applyStyle(defaultColor, currentColor)
                // Clears the focus and the error left by a failed save, so the next save attempt
                // starts clean.
                binding.timePicker.clearFocus()
                binding.timePicker.error = null
                binding.timePicker.contentDescription = binding.timePicker.text
            }
        }
        timePickerDialog.build().show(fragmentManager, "BrandedTimePickerDialog")
    }

    private fun onWeightEntry(value: String) {
        // The dialog's text is followed by the row's primary text; toFloat throws if the text is
        // not a valid number.
        val customText = "$value ${(model.rows[0] as InputRowItem).primaryText}"
        applyValue(value.toFloat(), customText)
    }

    private fun openWeightDialog() {
        // -1 signals that no weight has been chosen yet.
        val dialog = WeightPickerDialog.create(
            WeightPickerMode.CHILD,
            model.numberValue ?: -1f,
            model.rows[0].minValue,
            model.rows[0].maxValue
        )
        dialog.setListener(object : WeightPickerDialog.OnWeightSelectedListener {
            override fun onWeightSelected(weightInKg: Float, weightText: String) {
                applyValue(weightInKg, weightText)
            }
        })
        dialog.show(fragmentManager, "weight_picker")
    }

    /**
     * Shared by both dialogs: it stores the value and its display text, restyles the number, and
     * reveals the clear button.
     */
    private fun applyValue(value: Float, customText: String) {
        model.numberValue = value
        model.customText = customText
        binding.number.text = customText
        binding.number.applyStyle(defaultColor, currentColor)
        binding.clearContainer.visibility = View.VISIBLE
    }

}
