package com.britezo.ovia.ui.dialogs

import android.content.Context
import android.text.format.DateFormat
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat

/**
 * Branded material time picker dialog, the time counterpart of [BrandedDatePickerDialog].
 * [timeSetListener] gets the hour (0-23) and minute the user confirms.
 */
class BrandedTimePickerDialog(
    @param:StringRes private val titleResId: Int? = null,
    private val title: CharSequence? = null,
    private val is24HourFormat: Boolean,
    private val hour: Int,
    private val minute: Int,
    private val timeSetListener: (hour: Int, minute: Int) -> Unit
) {

    fun build(): DialogFragment {
        val builder = MaterialTimePicker.Builder()
            .setTimeFormat(if (is24HourFormat) TimeFormat.CLOCK_24H else TimeFormat.CLOCK_12H)
            .setHour(hour)
            .setMinute(minute)
        titleResId?.let(builder::setTitleText)
        // When both are given, title wins over titleResId because it is set last.
        if (!title.isNullOrEmpty()) {
            builder.setTitleText(title)
        }
        val picker = builder.build()
        picker.addOnPositiveButtonClickListener { timeSetListener(picker.hour, picker.minute) }
        return picker
    }

    companion object {
        /** Whether the device shows times in 24-hour form. */
        fun is24HourFormat(context: Context): Boolean = DateFormat.is24HourFormat(context)
    }
}
