/*
 * Builds a Material date picker dialog from the values passed to the constructor. createPicker
 * sets the input mode, title, opening selection and theme on the builder. It uses the optional
 * start and end bounds twice: as the range of months the calendar can show and as day validators
 * that must all accept a day. It then attaches the stored callbacks to the built dialog, and each
 * call returns a new dialog.
 */
package ui.dialog

import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import app.resources.StyleIds
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import java.time.Duration
import java.time.LocalDateTime
import text.localDateTimeToUtcEpochMillis

/**
 * @property title can also be published using a string resource,see docs of #[MaterialDatePicker.Builder.setTitleText]
 * @property startMillis start should be UTC date in milliseconds (the #[MaterialDatePicker.todayInUtcMilliseconds] is today's date,which is a UTC date converted to millis)
 * @property endMillis endDate will validate a selection.
 * @property onDismissListener extended from the #[MaterialDatePicker.addOnDismissListener]
 * @property onPositiveListener extended from the #[MaterialDatePicker.addOnPositiveButtonClickListener]
 */
class DatePickerConfig(

    @StringRes private val titleResId: Int? = null,
    private val title: CharSequence? = null,
    private val selection: Long = MaterialDatePicker.todayInUtcMilliseconds(),
    private val inputMode: Int = DEFAULT_FLAGS,
    private val startMillis: Long? = null,
    private val endMillis: Long? = LocalDateTime.now().localDateTimeToUtcEpochMillis(),
    private val onDismissListener: (() -> Unit)? = null,
    private val onPositiveListener: ((selectionMillis: Long) -> Unit)? = null
) {


    companion object {


        /**
         * Calendar input mode, used when no inputMode is passed.
         */
        const val DEFAULT_FLAGS = MaterialDatePicker.INPUT_MODE_CALENDAR
    }


    fun createPicker(): DialogFragment {
        val builder = MaterialDatePicker.Builder.datePicker()
            .setInputMode(inputMode)


        if (titleResId != null) builder.setTitleText(titleResId)

        // If both a resource id and a non-empty text are given, the text wins because it is set
        // second.
        if (!title.isNullOrEmpty()) builder.setTitleText(title)


        // Holds the validators that allOf combines below; when both bounds are null the list stays
        // empty and no day is rejected.
        val dateConstraints = mutableListOf<CalendarConstraints.DateValidator>()

        startMillis?.let { millis ->
            // the forward validator begins one day before startMillis
            val startConstraintDate =
                millis - Duration.ofDays(1).toMillis()
            // Example: a startMillis of 10 March 00:00 UTC gives a point of 9 March 00:00 UTC, so
            // 9 March also passes this validator.
            DateValidatorPointForward.from(
                startConstraintDate
            ).apply {
                dateConstraints.add(this)
            }

        }
        // Rejects days after endMillis, whose default is derived from the current local date-time.
        endMillis?.let { millis ->
            DateValidatorPointBackward.before(millis).apply {
                dateConstraints.add(this)
            }


        }


        // setStart and setEnd limit which months can be browsed, while the validators limit single
        // days; setOpenAt shows the month of selection first.
        val constraints =
            CalendarConstraints.Builder().apply {
                startMillis?.let {
                    setStart(it)
                }
                endMillis?.let {
                    setEnd(it)
                }

                setOpenAt(selection)

                setValidator(
                    CompositeDateValidator
                        .allOf(
                            dateConstraints
                        )
                )
            }.build()

        builder.setCalendarConstraints(constraints)



        builder.setTheme(StyleIds.datePickerTheme)

        builder.setSelection(selection)

        // The positive listener receives the chosen day as UTC milliseconds.
        return builder.build()
            .apply {
                onPositiveListener?.let<(Long) -> Unit, Unit> { listener ->
                    addOnPositiveButtonClickListener {
                        listener.invoke(it)
                    }
                }
                onDismissListener?.let { listener ->
                    addOnDismissListener {
                        listener()
                    }
                }
            }
    }


}
