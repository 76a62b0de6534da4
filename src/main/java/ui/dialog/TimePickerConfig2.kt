/*
 * Builds a Material time picker dialog in keyboard input mode from stored options, with hour and
 * minute defaulting to the local time when the config is constructed. is24HourFormat reads the
 * device setting so that callers can pass it as is24Hour.
 */
package ui.dialog

import android.content.Context
import android.text.format.DateFormat
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import java.time.LocalTime

class TimePickerConfig2(
    @StringRes
    private val titleResId: Int? = null,
    private val title: CharSequence? = null,
    private val is24Hour: Boolean = false,
    private val hour: Int = LocalTime.now().hour,
    private val minute: Int = LocalTime.now().minute,
    private val onDismiss: (() -> Unit)? = null,
    private val onPositiveClick: ((hour: Int, minute: Int) -> Unit)? = null,
) {
    companion object {

        fun is24HourFormat(context: Context) = DateFormat.is24HourFormat(context)
    }

    fun build(): DialogFragment {
        val builder = MaterialTimePicker.Builder()
            .setTimeFormat(
                if (is24Hour) {
                    TimeFormat.CLOCK_24H
                } else {
                    TimeFormat.CLOCK_12H
                },
            )
            .setHour(hour)
            .setMinute(minute)
            .setInputMode(MaterialTimePicker.INPUT_MODE_KEYBOARD)

        titleResId?.let(builder::setTitleText)
        // Applied after the resource title, so a non-empty title text overrides it; an empty one
        // is ignored.
        title?.takeIf { it.isNotEmpty() }?.let(builder::setTitleText)

        val picker = builder.build()
        onPositiveClick?.let { listener ->
            picker.addOnPositiveButtonClickListener {
                // Reads the picker's values at click time, giving the user's choice rather than
                // the initial hour and minute.
                listener(picker.hour, picker.minute)
            }
        }
        onDismiss?.let { listener ->
            picker.addOnDismissListener { listener() }
        }

        return picker
    }
}
