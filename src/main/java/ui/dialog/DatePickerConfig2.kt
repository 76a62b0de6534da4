/*
 * Holds date picker options; defaults are taken at construction: the selection is today in UTC
 * milliseconds, and the end is the current local time converted by localDateTimeToUtcEpochMillis.
 */
package ui.dialog

import androidx.annotation.StringRes
import com.google.android.material.datepicker.MaterialDatePicker
import java.time.LocalDateTime
import text.localDateTimeToUtcEpochMillis

class DatePickerConfig2(
    @StringRes
    val titleResId: Int? = null,
    val selectedMillis: Long = MaterialDatePicker.todayInUtcMilliseconds(),
    val startMillis: Long? = null,
    val endMillis: Long? = LocalDateTime.now().localDateTimeToUtcEpochMillis(),
    val onDateSetListener: (dateInMillis: Long) -> Unit,
)
