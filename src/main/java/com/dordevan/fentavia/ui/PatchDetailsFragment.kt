/*
 * Lets the user record a birth control patch: which of the three patches is on or whether it is
 * the patch-free week, the applied or removed date, a patch name and the number of patch-free
 * days. The input lives in local variables inside onViewCreated that the listeners capture. The
 * Done button packs the current values into a BirthControlMethod.Patch for viewModel.saveMethod.
 * Errors from viewModel.validationErrors are sent back to the date field, the current-patch
 * highlight or the free-duration field.
 */
package com.dordevan.fentavia.ui

import adapters.QuantityStringAdapter
import android.os.Bundle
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
import birthcontrol.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.dordevan.fentavia.model.BirthControlMethod
import com.britezo.ovia.ui.dialogs.BrandedDatePickerDialog
import datetime.DateFormatter
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Screen for logging patch details.
 */
class PatchDetailsFragment : BaseBirthControlFragment() {

    companion object {}

    override fun getScreenName(): String {
        return PatchDetailsFragment::class.java.simpleName
    }

    // View references for current patch error highlighting
    private lateinit var currentPatchLabel: TextView
    /**
     * These lateinit views are assigned in onViewCreated, so highlightCurrentPatch must not run
     * before that or it throws UninitializedPropertyAccessException.
     */
    private lateinit var currentPatchError: TextView
    private lateinit var currentPatchErrorIcon: AppCompatImageView

    /**
     * Show/hide highlighted state for the current patch radios
     */
    private fun highlightCurrentPatch(show: Boolean) {
        // The label colour and the error text and icon always change together. GONE on the hide
        // path collapses the error row instead of leaving a blank gap.
        if (show) {
            currentPatchLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_error))
           // Change label color to error
            currentPatchError.visibility = View.VISIBLE
            currentPatchErrorIcon.visibility = View.VISIBLE
        } else {
            currentPatchLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.body_default))
            currentPatchError.visibility = View.GONE
            currentPatchErrorIcon.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_logging_patch_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val pvFreeSpinner = view.findViewById<AutoCompleteTextView>(R.id.pill_free_days_spinner)
        val freeDurationLayout = view.findViewById<TextInputLayout>(R.id.free_duration_layout)

        // Builds eight entries for 0 through 7, so each list position equals its day count; this
        // lets the click listener store the position directly as days.
        val daysOptions = (0..7).map { days ->
            resources.getQuantityString(R.plurals.active_days, days, days)
        }

        val adapter =
            QuantityStringAdapter(requireContext(), R.layout.list_item_spinner, daysOptions)
        pvFreeSpinner.setAdapter(adapter)
        // Starts at 7 to match the text shown below, and changes only when the user picks an item,
        // so saving without touching the dropdown sends 7.
        var daysPatchFree: Int = 7

        pvFreeSpinner.setText(daysOptions[daysPatchFree])
        pvFreeSpinner.setOnItemClickListener { _, _, position, _ ->
            daysPatchFree = position
        }

        // Title
        setupScreenTitle(
            R.string.logging_screen_patch_title,
            R.string.logging_screen_patch_subtitle,
            R.attr.headerBackground,
            R.attr.headerTint
        )

        val dateGroup = view.findViewById<Group>(R.id.applied_removed_date_group)
        val selectedDateLabel = view.findViewById<TextView>(R.id.applied_removed_date_label)
        val dateLayout = view.findViewById<TextInputLayout>(R.id.applied_removed_date_layout)
        var pickerTitle: String? = null
        var appliedRemovedDate: LocalDate? = null

        dateLayout.editText?.setOnClickListener {
            // Sets the picker's starting selection. Text already in the field is parsed with the
            // same MM/dd/yyyy pattern the callback writes and turned into epoch millis at the
            // start of that day. A blank field falls back to the current moment.
            val currentDate = dateLayout.editText?.text.toString()
                .takeIf { !it.isNullOrBlank() }
                ?.run {
                    DateFormatter.parseDate(this, "MM/dd/yyyy").atStartOfDay()
                }?.run {
                    DateFormatter.toEpochMillis(this)
                }
                ?: run {
                    DateFormatter.toEpochMillis(LocalDateTime.now())
                }

            BrandedDatePickerDialog(
                title = pickerTitle,
                currentDate = currentDate
            ) { newDate ->
                dateLayout.error = null
                // Clears any earlier validation error and keeps the picked date for saving. The
                // date is written back in MM/dd/yyyy so that reopening the picker can parse it.
                appliedRemovedDate = DateFormatter.toLocalDate(newDate)
                dateLayout.editText?.setText(appliedRemovedDate?.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")))
            }.createPicker().show(childFragmentManager, "BrandedDatePickerDialog")
        }

        // Initialize label + error views
        currentPatchLabel = view.findViewById(R.id.currentPatchLabel)
        currentPatchError = view.findViewById(R.id.currentPatchError)
        currentPatchErrorIcon = view.findViewById(R.id.currentPatchErrorIcon)

        // Both stay null until a radio is checked. If Done is pressed first they are saved as
        // null, and validation errors for patch_free or patch_number then turn on the highlight.
        var currentPatch: Int? = null
        var patchFree: Boolean? = null

        // Current patch number RadioGroup
        val currentPatchGroup = view.findViewById<RadioGroup>(R.id.currentPatchGroup)
        // Every check shows the date group, switches to the applied wording and clears the
        // highlight. Any id other than the three patch radios switches to the removed wording and
        // sets patchFree true with patch number 0.
        currentPatchGroup.setOnCheckedChangeListener { _, checkedId ->
            dateGroup.visibility = View.VISIBLE
            selectedDateLabel.text = getString(R.string.patch_applied_date_label)
            pickerTitle = getString(R.string.applied)
            highlightCurrentPatch(false)
            when (checkedId) {
                R.id.firstPatch -> {
                    patchFree = false
                    currentPatch = 1
                }

                R.id.secondPatch -> {
                    patchFree = false
                    currentPatch = 2
                }

                R.id.thirdPatch -> {
                    patchFree = false
                    currentPatch = 3
                }

                else -> {
                    selectedDateLabel.text = getString(R.string.patch_removed_date_label)
                    pickerTitle = getString(R.string.removed)
                    patchFree = true
                    currentPatch = 0
                }
            }
        }

        val patch = view.findViewById<TextInputEditText>(R.id.patch)

        // Done button
        view.findViewById<Button>(R.id.patchEditDoneButton).setOnClickListener {
            // Reads the captured values at click time, so each press saves whatever the user last
            // selected.
            viewModel.saveMethod(
                BirthControlMethod.Patch(
                    appliedRemovedDate = appliedRemovedDate,
                    patchName = patch.text.toString(),
                    patchFree = patchFree,
                    patchNumber = currentPatch,
                    daysPatchFree = daysPatchFree
                )
            )
        }

        // A start_date error is shown only when the date group is visible, which means after a
        // radio is checked. Patch errors also trigger a spoken accessibility announcement, and
        // unknown field names are ignored.
        viewModel.validationErrors
            .observe(viewLifecycleOwner) { validationErrorMessages ->
                validationErrorMessages.forEach { validationMessage ->
                    if (validationMessage.fieldName == "start_date" && dateGroup.visibility == View.VISIBLE) {
                        dateLayout.error = getString(validationMessage.messageResId)
                    } else if (validationMessage.fieldName == "patch_free" || validationMessage.fieldName == "patch_number") {
                        highlightCurrentPatch(true)
                        view.announceForAccessibility(getString(validationMessage.messageResId))
                    } else if (validationMessage.fieldName == "free_duration") {
                        freeDurationLayout.error = getString(validationMessage.messageResId)
                    }
                }
            }
    }
}
