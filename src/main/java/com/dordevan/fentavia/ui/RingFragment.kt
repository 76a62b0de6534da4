/*
 * Collects the details of a ring birth-control method and submits them as a
 * BirthControlMethod.Ring through the shared view model. onViewCreated wires the controls, and the
 * form's state lives in local variables captured by the listeners: the ring-free day count, the
 * picked date, the picker title and the inserted or removed choice. Choosing a radio option sets
 * the picker title, so a picker opened before any choice has a null title. Save hands the captured
 * state to saveRingMethod. Validation messages from the view model then mark the date field, the
 * day dropdown or the current-ring row, and the matching user action clears each mark.
 */
package com.dordevan.fentavia.ui

import adapters.QuantityStringAdapter
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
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

internal class RingFragment : BaseRingFragment() {

    private lateinit var currentRingLabel: TextView
    private lateinit var currentRingErrorIcon: AppCompatImageView
    private lateinit var currentRingError: TextView

    override val screenClass: String
        get() = RingFragment::class.java.simpleName

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_ring_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Eight labels, one for each count from 0 to 7, so an option's index equals the number of
        // ring-free days it describes; getQuantityString picks the plural form and formats the
        // count into it.
        val daysFreeOptions =
            (0..7).map { resources.getQuantityString(R.plurals.ring_days_free, it, it) }

        val daysDropDownAdapter = QuantityStringAdapter(
            requireContext(),
            R.layout.item_cycle_range,
            daysFreeOptions
        )

        val daysDropDown =
            view.findViewById<AutoCompleteTextView>(R.id.dayFreeDropDown)
        val ringFreeDropDownLayout =
            view.findViewById<TextInputLayout>(R.id.dayFreeDropDownLayout)
        daysDropDown.setAdapter(daysDropDownAdapter)
        // Index into daysFreeOptions, which is also the number of ring-free days
        var daysRingFree = 7
        // Preselects index 7, the last label, to match the default of seven ring-free days.
        daysDropDown.setText(daysFreeOptions[daysRingFree])
        // The clicked position is stored as the day count, which holds while the adapter keeps the
        // 0..7 order; e.g. the third entry gives position 2, meaning two days. Clearing the layout
        // error undoes a free_duration message.
        daysDropDown.setOnItemClickListener { _, _, position, _ ->
            daysRingFree = position
            ringFreeDropDownLayout.error = null
        }

        setupImage(
            R.string.ring_title,
            R.string.ring_description,
            R.drawable.ring_example,
            R.drawable.ring_example_dark,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        )

        val daysGroup = view.findViewById<Group>(R.id.daysGroup)

        val ringFreeText = view.findViewById<TextView>(R.id.ringFreeText)

        val whenInsertedRemoved =
            view.findViewById<TextInputLayout>(R.id.retrievedRemovedDateLayout)
        var datePickerTitle: String? = null
        var insertedRemovedDate: LocalDate? = null

        whenInsertedRemoved.editText?.setOnClickListener {
            // Seeds the picker: non-blank field text is parsed with the same MM/dd/yyyy pattern
            // used to write it and turned into epoch millis at the start of that day; otherwise
            // the current time is preselected.
            val insertedRemovedDateStartTime =
                if (!whenInsertedRemoved.editText?.text.toString()
                        .isNullOrBlank()
                ) {
                    parseLocalDate(
                        whenInsertedRemoved.editText?.text.toString(),
                        "MM/dd/yyyy"
                    ).atStartOfDay()
                        .toEpochMillis()
                } else {
                    LocalDateTime.now().toEpochMillis()
                }

            // On confirm, the picked millis become both the stored LocalDate and the field text,
            // and any start_date error is cleared; datePickerTitle is read on each click, so it
            // follows the latest radio choice.
            BrandedDatePickerDialog(
                title = datePickerTitle,
                selected = insertedRemovedDateStartTime,
                onPositiveButtonClick = {
                    whenInsertedRemoved.error = null
                    insertedRemovedDate = localDateFromMillis(
                        it
                    )
                    whenInsertedRemoved.editText?.setText(insertedRemovedDate?.format(
                        DateTimeFormatter.ofPattern("MM/dd/yyyy")
                    ))
                }
            ).createPicker().show(childFragmentManager, "BrandedDatePickerDialog")
        }

        currentRingLabel =
            view.findViewById(R.id.ringMethodAlreadyOldLabel)

        val ringFreeGroup =
            view.findViewById<RadioGroup>(R.id.ringMethodAlreadyStopGivingRadioGroup)
        currentRingErrorIcon =
            view.findViewById(R.id.ringExpandErrorIcon)
        currentRingError = view.findViewById<TextView>(R.id.ringExpandError)

        var ringFree: Boolean? = null

        // Every selection reveals the day controls and clears the current-ring error state. The No
        // button means the ring is in (ringFree false), any other checked id means it was removed
        // (ringFree true), and the label and picker title follow. ringFree stays null until the
        // first selection.
        ringFreeGroup.setOnCheckedChangeListener { _, checkedId ->
            daysGroup.visibility = View.VISIBLE
            updateCurrentRingState(false)
            if (checkedId == R.id.ringMethodAlreadyStopGivingRadioNo) {
                ringFreeText.text = getString(R.string.ring_inserted_in)
                datePickerTitle = getString(R.string.ring_inserted_date)
                ringFree = false
            } else {
                ringFreeText.text = getString(R.string.ring_removed_on)
                datePickerTitle = getString(R.string.ring_removed_date)
                ringFree = true
            }
        }
        val text = view.findViewById<TextInputEditText>(R.id.notesEditText)

        // Save prefers the date picked in the dialog and falls back to parsing the field text, so
        // a blank field gives a null start date; this lambda's view is the clicked button.
        view.findViewById<Button>(R.id.save).setOnClickListener { view ->
            saveRingMethod(
                insertedRemovedDate ?: whenInsertedRemoved.editText?.text?.toString()
                    ?.takeIf { it.isNotBlank() }?.let { parseLocalDate(it, "MM/dd/yyyy") },
                text,
                ringFree,
                daysRingFree,
                view
            )
        }

        // Each emitted list is walked in full, so several fields can be marked at once; a
        // start_date error shows only while the date field is visible, and a ring_free message
        // highlights the current-ring row and is announced for accessibility.
        viewModel.validationMessages
            .observe(viewLifecycleOwner) { messages ->
                messages.forEach { message ->
                    if (message.name == "start_date") {
                        if (whenInsertedRemoved.isVisible) {
                            whenInsertedRemoved.error = getString(message.message)
                        }
                    }
                    if (message.name == FREE_DURATION) {
                        ringFreeDropDownLayout.error = getString(message.message)
                    }
                    if (message.name == RING_FREE) {
                        updateCurrentRingState(true)
                        view.announceForAccessibility(getString(message.message))
                    }
                }
            }

    }

    /**
     * true, as passed by the ring_free observer, turns the label cerulean_2 and shows the error
     * text and icon; false, as passed on every radio change, restores emperor_2 and hides both
     * with GONE, so they take no space.
     */
    private fun updateCurrentRingState(isRingFree: Boolean) {
        if (isRingFree)
            currentRingLabel.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.cerulean_2
                )
            )
        else
            currentRingLabel.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.emperor_2
                )
            )
        if (isRingFree) {
            currentRingError.visibility = View.VISIBLE
            currentRingErrorIcon.visibility = View.VISIBLE
        } else {
            currentRingError.visibility = View.GONE
            currentRingErrorIcon.visibility = View.GONE
        }
    }

    private fun saveRingMethod(
        insertedRemovedDate: LocalDate?,
        text: TextInputEditText,
        ringFree: Boolean?,
        daysRingFree: Int,
        it: View
    ) {
        // The note is read from the field at save time and may be empty; any validation messages
        // come back through validationMessages.
        viewModel.addMethod(
            BirthControlMethod.Ring(
                startDate = insertedRemovedDate,
                note = text.text.toString(),
                ringFree = ringFree,
                ringFreeDays = daysRingFree
            )
        )
    }

    /**
     * Names matched against message.name in the validation observer; start_date is compared there
     * as a literal.
     */
    companion object {
        // Validation message keys
        private const val RING_FREE = "ring_free"
        private const val FREE_DURATION = "free_duration"
    }
}
