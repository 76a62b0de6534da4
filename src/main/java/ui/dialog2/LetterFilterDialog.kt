/*
 * Bottom sheet for filtering by a single letter. The user types into a text field, and each
 * accepted letter replaces the current one with a removable button laid out by a Flow helper.
 * selectedLetter holds the current letter, or null when none. Typing, tapping the letter button
 * and clear all update it and report it through selectedFilters. selectedFilters and dialogClosed
 * are lateinit, so they must be assigned before any letter is typed or the sheet is closed, or the
 * access throws.
 */
package ui.dialog2

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import android.view.ContextThemeWrapper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.britezo.ovia.ui.view.EditText
import com.squareup.phrase.Phrase
import tc.LayoutIds
import tc.ServiceComponent
import tc.StringIds
import tc.ViewIds

class LetterFilterDialog : BottomSheetDialogFragment() {

    private var selectedLetter: String? = null
    lateinit var selectedFilters: (String?) -> Unit
    lateinit var dialogClosed: () -> Unit

    private lateinit var clearButton: Button

    fun setSelectedLetter(selectedLetter: String?) {
        this.selectedLetter = selectedLetter
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), ServiceComponent.bottomSheetDialogTheme)
        val view = View.inflate(context, LayoutIds.dialogLetterFilter, null)
        val filtersConstraintLayout = view.findViewById<ConstraintLayout>(ViewIds.filtersLayout)
        val referencedFlow = filtersConstraintLayout.findViewById<Flow>(ViewIds.filtersFlow)
        clearButton = view.findViewById(ViewIds.clearButton)
        // Each character gets a button, but addLetterButton drops the earlier ones. A preset of
        // "AB" therefore ends with only a "B" button, while selectedLetter stays "AB".
        selectedLetter?.forEach {
            addLetterButton(it.toString(), filtersConstraintLayout, referencedFlow)
        }
        val filtersEditText = view.findViewById<EditText>(ViewIds.filterEditText)
        // Typed text is never kept; a new letter replaces the current filter
        filtersEditText.filters = arrayOf(
            InputFilter { source, start, _, _, _, _ ->
                if (source.isNotEmpty()) {
                    // Only the first inserted character is examined. It is upper-cased and
                    // accepted only if it is a letter not already in selectedLetter. So typing "q"
                    // over "B" gives "Q", while "b" or a digit changes nothing.
                    val typedChar: Char = source[start]
                    val filterLetter = typedChar.uppercaseChar()
                    if (filterLetter.isLetter() && selectedLetter.orEmpty().contains(filterLetter).not()) {
                        selectedLetter = filterLetter.toString()
                        addLetterButton(selectedLetter.orEmpty(), filtersConstraintLayout, referencedFlow)
                        clearButton.visibility = View.VISIBLE
                        selectedFilters(selectedLetter)
                    }
                } else {
                    // An empty source, as on deletion, acts like tapping clear, even when no
                    // letter is set.
                    clearButton.callOnClick()
                }
                ""
            }
        )
        filtersEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onDismiss(dialog)
            }
            // Returning false lets the default Done handling continue after the dismissal
            // callback.
            false
        }
        filtersEditText.requestFocus()
        // Posting defers the keyboard request to a later turn of the message queue, after focus
        // has been requested.
        filtersEditText.postDelayed({
            val inputMethodManager = (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            inputMethodManager.showSoftInput(filtersEditText, InputMethodManager.SHOW_IMPLICIT)
        }, 0L)

        clearButton.visibility = if (selectedLetter == null) View.GONE else View.VISIBLE
        clearButton.setOnClickListener {
            // Removes every child except the first and empties the Flow's references, so no letter
            // buttons remain.
            filtersConstraintLayout.removeViews(1, filtersConstraintLayout.childCount - 1)
            referencedFlow.referencedIds = intArrayOf()
            selectedLetter = null
            selectedFilters(selectedLetter)
            clearButton.visibility = View.GONE
            clearButton.announceForAccessibility(
                Phrase.from(
                    clearButton.resources,
                    StringIds.filterClearedAnnouncement
                ).put("filter_type", clearButton.resources.getString(StringIds.filterTypeLetter)).format().toString()
            )
        }
        view.findViewById<Button>(ViewIds.closeButton).setOnClickListener {
            onDismiss(dialog)
        }
        dialog.setContentView(view)
        return dialog
    }

    private fun addLetterButton(filterLetter: String, filtersLayout: ConstraintLayout, flow: Flow) {
        // Only one letter button exists at a time: any earlier button is removed from the layout
        // and the Flow before the new one is made.
        filtersLayout.removeViews(1, filtersLayout.childCount - 1)
        flow.referencedIds = intArrayOf()
        // The style comes through a themed context with no default style attribute, and the
        // generated id lets the Flow reference the button.
        val letterButton = Button(ContextThemeWrapper(context, ServiceComponent.letterFilterButtonStyle), null, 0)
        letterButton.id = View.generateViewId()
        letterButton.text = filterLetter
        // Tapping removes this filter the same way clear does, but announces the removed letter
        // instead of the cleared filter.
        letterButton.setOnClickListener {
            letterButton.announceForAccessibility(
                Phrase.from(
                    letterButton.resources,
                    StringIds.letterRemovedAnnouncement
                ).put(
                    "letter",
                    filterLetter
                ).format().toString()
            )
            filtersLayout.removeView(filtersLayout.findViewById(letterButton.id))
            flow.removeView(letterButton)
            selectedLetter = null
            clearButton.visibility = View.GONE
            selectedFilters(selectedLetter)
        }
        filtersLayout.addView(letterButton)
        flow.addView(letterButton)
    }

    /**
     * dialogClosed runs before the base dismissal; the Done key and the close button also call
     * this directly.
     */
    override fun onDismiss(dialog: DialogInterface) {
        dialogClosed()
        super.onDismiss(dialog)
    }

    companion object
}
