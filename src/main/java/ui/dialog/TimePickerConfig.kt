/*
 * Holds a time picker's title, 12- or 24-hour mode, starting hour and minute (the current time by
 * default) and its callback.
 */
package ui.dialog

import androidx.annotation.StringRes
import java.time.LocalTime

class TimePickerConfig(
    @param:StringRes val titleResId: Int? = null,
    private val is24Hour: Boolean = false,
    val hour: Int = LocalTime.now().hour,
    val minute: Int = LocalTime.now().minute,
    val onTimeSetListener: (hour24: Int, minute: Int) -> Unit
)
