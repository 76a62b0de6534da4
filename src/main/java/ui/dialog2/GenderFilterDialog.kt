/*
 * Bottom sheet for picking one gender filter from three radio buttons, or clearing it, with each
 * change reported through onFilterSelected. A filter value is a localized label string, and null
 * means no filter. The caller sets the preset value and callbacks before showing the sheet.
 * onCreateDialog binds the views, restores the preset and wires the listeners. Any dismissal runs
 * onDismissed.
 */
package ui.dialog2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.squareup.phrase.Phrase
import tc.LayoutIds
import tc.ServiceComponent
import tc.StringIds
import tc.ViewIds

class GenderFilterDialog : BottomSheetDialogFragment() {

    private lateinit var masculineButton: RadioButton
    private lateinit var feminineButton: RadioButton
    private lateinit var neutralButton: RadioButton
    private lateinit var clearButton: Button

    private var selectedGender: String? = null
    private var onDismissed: (() -> Unit)? = null
    private var onFilterSelected: ((String?) -> Unit)? = null

    fun setSelectedGender(gender: String?) {
        this.selectedGender = gender
    }

    fun setOnDismissed(block: (() -> Unit)?) {
        onDismissed = block
    }

    fun setOnFilterSelected(block: ((String?) -> Unit)?) {
        onFilterSelected = block
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), ServiceComponent.bottomSheetDialogTheme)
        val view = View.inflate(context, LayoutIds.dialogGenderFilter, null)
        val filtersRadioGroup = view.findViewById<RadioGroup>(ViewIds.genderFilterGroup)
        clearButton = view.findViewById(ViewIds.clearButton)
        feminineButton = view.findViewById(ViewIds.feminineButton)
        neutralButton = view.findViewById(ViewIds.neutralButton)
        masculineButton = view.findViewById(ViewIds.masculineButton)
        // This must run after the four views are bound, because it reads their labels and sets the
        // clear button's visibility.
        restoreSelectedGender()
        clearButton.setOnClickListener {
            // Resetting re-enables all three options so any of them can be chosen again; the
            // announcement fills the filter_type placeholder with the gender filter's name.
            filtersRadioGroup.clearCheck()
            feminineButton.isEnabled = true
            neutralButton.isEnabled = true
            masculineButton.isEnabled = true
            onFilterSelected?.invoke(null)
            clearButton.visibility = View.GONE
            view.announceForAccessibility(
                Phrase.from(
                    resources,
                    StringIds.filterClearedAnnouncement
                ).put(
                    "filter_type",
                    resources.getString(StringIds.filterTypeGender)
                ).format().toString()
            )
        }
        feminineButton.setOnClickListener {
            // Sends the localized string, or null when the fragment has no context.
            applySelection(context?.getString(StringIds.genderFeminine))
        }
        neutralButton.setOnClickListener {
            applySelection(context?.getString(StringIds.genderNeutral))
        }
        masculineButton.setOnClickListener {
            applySelection(context?.getString(StringIds.genderMasculine))
        }
        view.findViewById<Button>(ViewIds.closeButton).setOnClickListener {
            onDismiss(dialog)
        }
        dialog.setContentView(view)
        return dialog
    }

    /**
     * Matches the preset value against each button's label. On a match, that button is checked and
     * disabled and clear is shown. A null or unmatched value hides clear and leaves every button
     * unchecked. For example, a preset equal to the feminine label checks and locks the feminine
     * button.
     */
    private fun restoreSelectedGender() {
        when (selectedGender) {
            feminineButton.text -> {
                feminineButton.isChecked = true
                feminineButton.isEnabled = false
                clearButton.visibility = View.VISIBLE
            }
            neutralButton.text -> {
                neutralButton.isChecked = true
                neutralButton.isEnabled = false
                clearButton.visibility = View.VISIBLE
            }
            masculineButton.text -> {
                masculineButton.isChecked = true
                masculineButton.isEnabled = false
                clearButton.visibility = View.VISIBLE
            }
            else -> clearButton.visibility = View.GONE
        }
    }

    /**
     * Disables only the button whose label equals the value and re-enables the others, so the
     * current choice cannot be sent again. The parameter shadows the field, so selectedGender
     * keeps what setSelectedGender stored.
     */
    private fun applySelection(selectedGender: String?) {
        feminineButton.isEnabled = feminineButton.text != selectedGender
        neutralButton.isEnabled = neutralButton.text != selectedGender
        masculineButton.isEnabled = masculineButton.text != selectedGender
        onFilterSelected?.invoke(selectedGender)
        clearButton.visibility = View.VISIBLE
    }

    /**
     * The close button calls this directly, so onDismissed fires there as well as on a normal
     * dismissal, before the base class handles it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        onDismissed?.invoke()
        super.onDismiss(dialog)
    }

    companion object
}
