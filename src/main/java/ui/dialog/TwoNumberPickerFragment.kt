/*
 * Shows a dialog with two integer fields, each checked against its own minimum and maximum.
 * Limits, initial values, labels, title and cancel text travel in the fragment's arguments bundle,
 * filled by the nested builder or the setters, and readArguments copies them into fields once, in
 * onCreateDialog. Submitting, by button or by the Done key on the right field, validates both
 * fields and then passes the parsed values to the listener and dismisses. The listener is kept in
 * a field and not in the bundle.
 */
package ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.resources.LayoutIds
import app.resources.StringRes2
import app.resources.ViewIds
import app.validation.NumericRangeValidator
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.britezo.ovia.utils.AppUtils

/**
 *
 *
 * Sets two integer values in a dialog
 * which get the constraints | range of values and any appropriate labels/hints from the fragment arguments
 * and report the result via #[OnNumbersSetListener]
 *
 * @property [leftFieldValidator] #[NumericRangeValidator] which validates the edit text on the left
 * @property [rightFieldValidator] #[NumericRangeValidator] which validates the edit text on the right
 * @property [submitValues] verifies that both ranges validate the values in the corresponding edittexts, if not produces error messages
 */
class TwoNumberPickerFragment : DialogFragment(), View.OnClickListener {

    private lateinit var leftFieldValidator: NumericRangeValidator
    private lateinit var rightFieldValidator: NumericRangeValidator
    private lateinit var leftInputLayout: TextInputLayout
    private lateinit var rightInputLayout: TextInputLayout
    private lateinit var leftEditText: TextInputEditText
    private lateinit var rightEditText: TextInputEditText
    private var title: String? = null
    private var cancelText: String? = null
    /**
     * Start-up values; readArguments replaces them with bundle values that use the same defaults.
     */
    private var minLeftVal = 0
    private var minRightVal = 0
    private var maxLeftVal = 100
    private var maxRightVal = 100
    private var initialLeftVal = 0
    private var initialRightVal = 0
    /**
     * -1 means no hint is set on that field.
     */
    private var leftLabelResId = -1
    private var rightLabelResId = -1
    private var listener: OnNumbersSetListener? = null


    /**
     * Show the dialog
     *
     * @param [manager] #[FragmentManager]
     */
    fun showDialog(manager: FragmentManager) {
        // Skips showing when this instance is already added or a fragment with the same tag
        // exists, so repeated calls open at most one dialog.
        if (!isAdded && manager.findFragmentByTag(DEFAULT_TAG) == null)
            show(manager, DEFAULT_TAG)
    }

    /**
     * @param [listener] #[OnNumbersSetListener]
     */
    fun setListener(listener: OnNumbersSetListener?) {
        this.listener = listener
    }

    override fun dismiss() {

        // Dismisses only while added and visible, then hides the soft keyboard that the show
        // listener opened.
        if (isAdded && !isHidden) {
            super.dismiss()
            AppUtils.hideKeyboard(requireActivity())
        }
    }

    private fun submitValues() {


        // With no listener set, submit neither validates nor dismisses, so the dialog stays open.
        listener?.let { cListener ->

            if (
                validateInputs()
            ) {
                // Parsing runs only after validateInputs returns true; x is the left field and y
                // the right.
                cListener.onNumbersSet(
                    Integer.parseInt(
                        leftEditText.text.toString()
                    ),
                    Integer.parseInt(
                        rightEditText.text.toString()
                    )
                )
                dismiss()
            }

        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
        val inflater = layoutInflater
        val view = inflater.inflate(
            LayoutIds.twoNumberPicker,
            null
        )
        val titleText = view.findViewById<TextView>(ViewIds.titleText)
        val buttonSubmit: MaterialButton = view.findViewById(ViewIds.submitButton)
        val buttonCancel: MaterialButton = view.findViewById(ViewIds.cancelButton)
        leftInputLayout = view.findViewById(ViewIds.leftInputLayout)
        rightInputLayout = view.findViewById(ViewIds.rightInputLayout)
        leftEditText = view.findViewById(ViewIds.leftEditText)
        rightEditText = view.findViewById(ViewIds.rightEditText)
        builder.setView(view)
        // Must run before the hints, texts and validators below, which all read the fields it
        // fills.
        readArguments()

        if (leftLabelResId != -1) leftInputLayout.setHint(leftLabelResId)
        if (rightLabelResId != -1) rightInputLayout.setHint(rightLabelResId)


        leftEditText.setText(initialLeftVal.toString())
        rightEditText.setText(initialRightVal.toString())
        // Done on the right field submits, and returning true consumes the action; other actions
        // fall through to default handling.
        rightEditText.setOnEditorActionListener { textView, id, _ ->
            if (id == EditorInfo.IME_ACTION_DONE) {
                submitValues()
                true
            } else false
        }

        // Built after readArguments so they use the bundle's limits, for example 0 to 23 and 0 to
        // 59 from createDefault.
        leftFieldValidator = NumericRangeValidator(resources, minLeftVal, maxLeftVal)
        rightFieldValidator = NumericRangeValidator(resources, minRightVal, maxRightVal)

        titleText.text = title

        buttonSubmit.setOnClickListener(this)
        buttonCancel.setOnClickListener(this)
        // The cancel button keeps its layout text unless a non-empty string was passed.
        if (!cancelText.isNullOrEmpty()) buttonCancel.setText(cancelText)
        val alertDialog = builder.create()
        // Opens the keyboard on the left field once the dialog is shown.
        alertDialog.setOnShowListener {
            AppUtils.showKeyboardDelayed(
                requireContext(),
                leftEditText
            )
        }
        alertDialog.setCanceledOnTouchOutside(true)
        return alertDialog
    }

    private fun readArguments() {
        val arguments = requireArguments()
        title = arguments.getString(TITLE_KEY)
        cancelText = arguments.getString(CANCEL_STRING_ID_KEY)
        initialLeftVal = arguments.getInt(INITIAL_LEFT_VALUE_KEY, 0)
        initialRightVal = arguments.getInt(INITIAL_RIGHT_VALUE_KEY, 0)
        minLeftVal = arguments.getInt(MIN_LEFT_VALUE_KEY, 0)
        minRightVal = arguments.getInt(MIN_RIGHT_VALUE_KEY, 0)
        maxLeftVal = arguments.getInt(MAX_LEFT_VALUE_KEY, 100)
        maxRightVal = arguments.getInt(MAX_RIGHT_VALUE_KEY, 100)
        leftLabelResId = arguments.getInt(LEFT_LABEL_RESOURCE_ID_KEY, -1)
        rightLabelResId = arguments.getInt(RIGHT_LABEL_RESOURCE_ID_KEY, -1)
    }


    override fun onClick(view: View) {
        when (view.id) {
            ViewIds.cancelButton -> dismiss()
            ViewIds.submitButton -> submitValues()
        }
    }

    private fun validateInputs(): Boolean {
        // Clears old errors first, so an error left from an earlier submit cannot make a corrected
        // input fail.
        leftInputLayout.error = null
        rightInputLayout.error = null

        // Both fields are always checked, so both errors can appear at once. Example: left "25"
        // with maximum 23 fails and right "30" with maximum 59 passes, so only the left layout
        // shows an error and the method returns false.
        if (!leftFieldValidator.isInRange(leftEditText.text.toString()))
            leftInputLayout.error = leftFieldValidator.errorMessage
        if (!rightFieldValidator.isInRange(rightEditText.text.toString()))
            rightInputLayout.error = rightFieldValidator.errorMessage


        if (leftInputLayout.error != null || rightInputLayout.error != null)
            return false
        return true
    }

    /**
     * Writes into the existing bundle, so it must be called after build has set the arguments,
     * otherwise requireArguments throws; it only has an effect before onCreateDialog reads the
     * bundle.
     */
    fun setTitle(title: String?) {
        requireArguments().run {
            putString(TITLE_KEY, title)
        }
    }

    /**
     * Same rules as setTitle: needs arguments already set and counts only before the dialog is
     * created.
     */
    fun setInitialLeftValue(value: Int) = requireArguments().run {
        putInt(INITIAL_LEFT_VALUE_KEY, value)
    }

    fun setInitialRightValue(value: Int) = requireArguments().run {
        putInt(INITIAL_RIGHT_VALUE_KEY, value)
    }


    companion object {
        const val DEFAULT_TAG = "TwoNumberPickerFragment"
        const val TITLE_KEY = "title"
        /**
         * Read with getString, so this entry holds the button text itself.
         */
        const val CANCEL_STRING_ID_KEY = "cancelString"
        const val INITIAL_LEFT_VALUE_KEY = "initialLeftVal"
        const val INITIAL_RIGHT_VALUE_KEY = "initialRightVal"
        const val MIN_LEFT_VALUE_KEY = "minLeftVal"
        const val MIN_RIGHT_VALUE_KEY = "minRightVal"
        const val MAX_LEFT_VALUE_KEY = "maxLeftVal"
        const val MAX_RIGHT_VALUE_KEY = "maxRightVal"
        const val LEFT_LABEL_RESOURCE_ID_KEY = "leftLabelResId"
        const val RIGHT_LABEL_RESOURCE_ID_KEY = "rightLabelResId"
    }


    /**
     * A listener with 2 numbers and no return type
     */
    fun interface OnNumbersSetListener {
        fun onNumbersSet(x: Int, y: Int)
    }

    /**
     * Gathers limits and labels in its own bundle and creates the fragment at construction; build
     * hands the bundle over, so setters called after build change nothing.
     */
    class TwoNumberPickerBuilder {

        companion object {
            /**
             * Preset for hours 0 to 23 and minutes 0 to 59; the minimums come from readArguments'
             * default of 0.
             */
            fun createDefault(): TwoNumberPickerBuilder =
                TwoNumberPickerBuilder()
                    .setMaxLeftValue(23)
                    .setMaxRightValue(59)
                    .setLeftLabelResId(StringRes2.hoursLabel)
                    .setRightLabelResId(StringRes2.minutesLabel)
        }

        private val arguments = Bundle()
        private val fragment = TwoNumberPickerFragment()


        fun setLeftLabelResId(value: Int) =
            apply {
                arguments.putInt(LEFT_LABEL_RESOURCE_ID_KEY, value)
            }



        fun setMaxLeftValue(value: Int) =
            apply {
                arguments.putInt(MAX_LEFT_VALUE_KEY, value)
            }


        fun setMaxRightValue(value: Int) =
            apply {
                arguments.putInt(MAX_RIGHT_VALUE_KEY, value)
            }

        /**
         * @param [listener] #[OnNumbersSetListener]
         */
        fun setListener(listener: OnNumbersSetListener?) = apply { fragment.setListener(listener) }

        fun setRightLabelResId(
            value: Int


        ) = apply { arguments.putInt(RIGHT_LABEL_RESOURCE_ID_KEY, value) }

        fun build(): TwoNumberPickerFragment {
            fragment.arguments = arguments
            // Lets the back button and outside touches close the dialog.
            fragment.isCancelable = true
            return fragment
        }

    }
}
