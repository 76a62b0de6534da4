/*
 * Collects an injection date and a note for a shot birth-control method and submits them as a
 * BirthControlMethod.Shot through the shared view model. The date field opens a picker whose
 * choice is kept in injectionDate and written back to the field as MM/dd/yyyy. Save reads that
 * state, and start_date validation messages mark the field until the next pick clears the error.
 */
package com.dordevan.fentavia.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.dordevan.fentavia.R
import com.dordevan.fentavia.model.BirthControlMethod
import com.britezo.ovia.ui.dialogs.BrandedDatePickerDialog
import dateutils.localDateFromMillis
import dateutils.parseLocalDate
import dateutils.toEpochMillis
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class ShotFragment : BaseShotFragment() {

    override val screenClass: String
        get() = ShotFragment::class.java.simpleName

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.fragment_shot_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupImage(
            R.string.shot_title,
            R.string.shot_description,
            image = R.drawable.shot_example,
            darkImage = R.drawable.shot_example_dark,
            imageGravity = Gravity.BOTTOM
        )

        // Stays null until a date is picked; a save then falls back to the date shown in the field.
        var injectionDate: LocalDate? = null

        val injectionDateView =
            view.findViewById<TextInputLayout>(R.id.injectionDateLayout)

        // Seeds the picker with the field's date at the start of that day in epoch millis, parsed
        // with the same MM/dd/yyyy pattern used to write it, or with the current time when the
        // field is blank.
        injectionDateView.editText?.setOnClickListener { view ->
            val injectionDateStartTime =
                if (!injectionDateView.editText?.text.toString().isNullOrBlank()) {
                    parseLocalDate(
                        injectionDateView.editText?.text.toString(),
                        "MM/dd/yyyy"
                    ).atStartOfDay()
                        .toEpochMillis()
                } else {
                    LocalDateTime.now().toEpochMillis()
                }
            // On confirm, the picked millis become both injectionDate and the field text, and the
            // start_date error is cleared.
            BrandedDatePickerDialog(
                titleRes = R.string.shot_date,
                selected = injectionDateStartTime,
                onPositiveButtonClick = {
                    injectionDateView.error = null
                    injectionDate = localDateFromMillis(
                        it
                    )

                    injectionDateView.editText?.setText(
                        injectionDate?.format(
                            DateTimeFormatter.ofPattern("MM/dd/yyyy")
                        )
                    )
                }

            ).createPicker().show(childFragmentManager, "BrandedDatePickerDialog")
        }
        val text: TextInputEditText = view.findViewById<TextInputEditText>(R.id.notesEditText)

        view.findViewById<Button>(R.id.save).setOnClickListener {
            // The start date is the picked date, else the parsed field text, else null when the
            // field is blank; the note is read at click time and may be empty.
            viewModel.addMethod(
                BirthControlMethod.Shot(
                    startDate = injectionDate ?: injectionDateView.editText?.text?.toString()
                        ?.takeIf { it.isNotBlank() }?.let { parseLocalDate(it, "MM/dd/yyyy") },
                    note = text.text.toString()
                )
            )
        }

        // Only start_date messages are handled here; the error is set without a visibility check
        // and stays until a date is confirmed in the picker.
        viewModel.validationMessages
            .observe(viewLifecycleOwner) { messages ->
                messages.forEach { message ->
                    if (message.name == "start_date") injectionDateView.error =
                        getString(message.message)
                }
            }

    }
}
