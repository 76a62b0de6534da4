package ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.resources.ColorIds
import app.resources.LayoutIds
import app.resources.ViewIds
import app.validation.Validator
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.britezo.fonts.Font
import com.britezo.ovia.utils.AppUtils

/**
 * [TextInputDialogFragment] class is used to collect user input
 * through a dialog with a text input field. It allows customization
 * of input type, validation rules, and decimal place restrictions.
 */
class TextInputDialogFragment : DialogFragment() {

    // Callback function that is invoked when the user confirms the input
    private var onConfirmListener: ((String) -> Unit)? = null

    // Validator that can be used to validate user input before confirmation
    private var validator: Validator? = null

    // Maximum number of characters allowed in the input field
    private var maxCharacters = -1

    // Number of decimal places allowed if the input type is a decimal number
    private var decimalPlaces = -1

    // Companion object holding the argument keys and the factory method
    companion object {

        /**
         * The same keys name entries in both the arguments bundle and the saved-state bundle,
         * since onCreateDialog reads from either one.
         */
        private const val ARG_TITLE_TEXT = "ARG_TITLE_TEXT"
        private const val ARG_MESSAGE_TEXT = "ARG_MESSAGE_TEXT"
        private const val ARG_HINT_TEXT = "ARG_HINT_TEXT"
        private const val ARG_INPUT_TYPE = "ARG_INPUT_TYPE"
        private const val ARG_INITIAL_VALUE = "ARG_INITIAL_VALUE"
        private const val ARG_DECIMAL_PLACES = "ARG_DECIMAL_PLACES"
        private const val ARG_MAX_CHARACTERS = "ARG_MAX_CHARACTERS"

        /**
         * Creates a new instance of [TextInputDialogFragment] with the provided arguments.
         *
         * @param title The title of the dialog.
         * @param message The message displayed within the dialog (optional).
         * @param hint The hint text for the input field (optional).
         * @param inputType The type of input (e.g., text, numeric, decimal).
         * @param initialValue The initial value to prepopulate in the input field.
         * @param decimalPlaces Number of decimal places (if decimal input).
         * @param maxCharacters Maximum number of characters allowed in the input field.
         * @return A new instance of [TextInputDialogFragment] with the specified configurations.
         */
        private fun createFragment(
            title: String,
            message: String?,
            hint: String?,
            inputType: Int,
            initialValue: String?,
            decimalPlaces: Int,
            maxCharacters: Int
        ): TextInputDialogFragment {
            // Initialize Bundle to store arguments for the dialog
            val args = Bundle().apply {
                putString(ARG_TITLE_TEXT, title)
                putString(ARG_MESSAGE_TEXT, message)
                putString(ARG_HINT_TEXT, hint)
                putInt(ARG_INPUT_TYPE, inputType)
                putString(ARG_INITIAL_VALUE, initialValue)
                putInt(ARG_DECIMAL_PLACES, decimalPlaces)
                putInt(ARG_MAX_CHARACTERS, maxCharacters)
            }

            // Create a new instance of [TextInputDialogFragment]
            return TextInputDialogFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Submits the user input after validation and invokes the callback if valid.
     *
     * @param inputText The text input field (TextInputEditText).
     * @param inputLayout The layout for input validation and error display.
     * @param dialogContent The parent layout of the dialog for visual cues.
     */
    private fun submitInput(
        inputText: TextInputEditText,
        inputLayout: TextInputLayout,
        dialogContent: LinearLayout
    ) {
        // The text is read unfiltered here; any filters applied only while typing.
        val text = inputText.text.toString()

        // Validate input if a validator is provided
        validator?.let {
            // On failure the dialog stays open with the error shown, and the callback is not
            // invoked.
            if (!it.validate(text)) {
                // Input is invalid: highlight the input layout with an error message
                inputLayout.boxBackgroundColor = ContextCompat
                    .getColor(dialogContent.context, ColorIds.highlight_red)
                inputLayout.error = it.errorMessage
                return
            }
        }

        // Clear any previous error states
        if (inputLayout.error != null) {
            inputLayout.error = null
            inputLayout.boxBackgroundColor = ContextCompat
                .getColor(dialogContent.context, ColorIds.input)
        }

        // Input is valid, invoke the callback with the text
        onConfirmListener?.invoke(text)
        // The callback runs before dismiss, while the fragment is still attached.
        dismiss()
    }

    /**
     * Sets a callback to be invoked when the user confirms the input.
     *
     * @param listener The callback function that takes the input string as a parameter.
     */
    fun setOnConfirmListener(listener: ((String) -> Unit)?) {
        onConfirmListener = listener
    }

    /**
     * Sets a validator to validate the user input.
     *
     * @param validator The [Validator] instance to validate the input.
     */
    fun setValidator(validator: Validator?) {
        this.validator = validator
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restore maxCharacters and decimalPlaces from savedInstanceState if available
        savedInstanceState?.let {
            // The Int defaults apply only to this restore; onCreateDialog reassigns both fields
            // afterwards from the same bundle.
            maxCharacters = it.getInt(ARG_MAX_CHARACTERS, -1)
            decimalPlaces = it.getInt(ARG_DECIMAL_PLACES, -1)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)

        // Inflate the dialog layout
        val dialogContent =
            layoutInflater.inflate(LayoutIds.text_input_dialog, null) as LinearLayout
        builder.setView(dialogContent)

        // Retrieve arguments or savedInstanceState
        val args = savedInstanceState ?: arguments
        val title: String = args?.getString(ARG_TITLE_TEXT) ?: ""
        val message: String? = args?.getString(ARG_MESSAGE_TEXT)
        val hint: String? = args?.getString(ARG_HINT_TEXT)
        // Bundle.getInt returns 0 for a missing key. The elvis defaults here and below apply only
        // when there is no bundle at all.
        val inputType: Int = args?.getInt(ARG_INPUT_TYPE)
            ?: InputType.TYPE_CLASS_TEXT // Default input type
        val initialValue: String = args?.getString(ARG_INITIAL_VALUE) ?: ""
        maxCharacters = args?.getInt(ARG_MAX_CHARACTERS) ?: -1
        decimalPlaces = args?.getInt(ARG_DECIMAL_PLACES) ?: -1


        // Initialize filter list
        val filters = mutableListOf<InputFilter>()

        // Apply InputFilter for decimal places only if the decimal flag is the only input type flag and decimalPlaces is defined
        if ((inputType and InputType.TYPE_MASK_FLAGS) == InputType.TYPE_NUMBER_FLAG_DECIMAL && decimalPlaces != -1) {
            filters.add(DecimalInputFilter(decimalPlaces))
        }

        // Apply LengthFilter if maxCharacters is valid
        if (maxCharacters != -1) {
            filters.add(InputFilter.LengthFilter(maxCharacters))
        }

        // Set the title text
        dialogContent.findViewById<TextView>(ViewIds.title).text = title

        // Set the message text
        val messageView = dialogContent.findViewById<TextView>(ViewIds.input_message)
        // A null or empty message hides the view, so it takes no space.
        if (!message.isNullOrEmpty()) {
            messageView.text = message
            messageView.visibility = View.VISIBLE
        } else {
            messageView.visibility = View.GONE
        }

        // Set EditText inputType, initial value, and filters
        val inputLayout = dialogContent.findViewById<TextInputLayout>(ViewIds.input_layout)
        inputLayout.hint = hint
        // Apply semi-bold typeface to the input layout
        inputLayout.typeface = Font.SEMI_BOLD.get(dialogContent.context)
        val inputText = dialogContent.findViewById<TextInputEditText>(ViewIds.input_text)
        inputText.inputType = inputType
        // The initial value is set before the filters. TextView.setText runs installed filters, so
        // this order keeps a longer or more precise initial value intact.
        inputText.setText(initialValue)
        // Selecting all on focus lets the first keystroke replace the prefilled value.
        inputText.setSelectAllOnFocus(true)
        inputText.filters = filters.toTypedArray()

        // Set up the editor action listener for the done action
        inputText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitInput(inputText, inputLayout, dialogContent)
                true
            } else {
                false
            }
        }

        // Set button listeners
        dialogContent.findViewById<Button>(ViewIds.negative_button).setOnClickListener {
            // Cancel dismisses without invoking the confirm callback.
            dismiss()
        }

        // These are layout buttons, not AlertDialog buttons, which would dismiss on any click.
        // That lets a failed validation keep the dialog open.
        dialogContent.findViewById<Button>(ViewIds.positive_button).setOnClickListener {
            submitInput(inputText, inputLayout, dialogContent)
        }

        val dialog = builder.create()

        // Show the keyboard when dialog is shown
        dialog.setOnShowListener {
            AppUtils.showKeyboardDelayed(requireContext(), inputText)
        }

        // Touching outside cancels the dialog like the negative button, with no callback.
        dialog.setCanceledOnTouchOutside(true)

        return dialog
    }

    /**
     * The initial value saved is the original argument, not the text currently typed.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Save all relevant arguments to persist state across configuration changes
        outState.apply {
            putString(ARG_TITLE_TEXT, arguments?.getString(ARG_TITLE_TEXT))
            putString(ARG_MESSAGE_TEXT, arguments?.getString(ARG_MESSAGE_TEXT))
            putString(ARG_HINT_TEXT, arguments?.getString(ARG_HINT_TEXT))
            // Bundle.getInt returns 0 for a missing key, so TYPE_CLASS_TEXT is used only when
            // arguments are null.
            putInt(ARG_INPUT_TYPE, arguments?.getInt(ARG_INPUT_TYPE)
                ?: InputType.TYPE_CLASS_TEXT)
            putString(ARG_INITIAL_VALUE, arguments?.getString(ARG_INITIAL_VALUE))
            putInt(ARG_MAX_CHARACTERS, maxCharacters)
            putInt(ARG_DECIMAL_PLACES, decimalPlaces)
        }
    }

    override fun onStart() {
        // super.onStart shows the dialog, and showing applies the window's own size. Resizing
        // after it makes full width win.
        super.onStart()
        // Set the dialog to match the parent width for better UI presentation
        requireDialog().window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Builder class for constructing a [TextInputDialogFragment] instance.
     * Allows optional configuration of maxCharacters and decimalPlaces.
     *
     * @property title The title of the dialog.
     * @property message The message displayed within the dialog (optional).
     * @property hint The hint text for the input field.
     * @property inputType The type of input (e.g., text, numeric, decimal).
     * @property initialValue The initial value for the input field.
     */
    class Builder(
        private val title: String,
        private val message: String?,
        private val hint: String?,
        private val inputType: Int,
        private val initialValue: String?
    ) {

        // Optional maximum number of characters allowed
        private var maxCharacters: Int = -1

        // Optional number of decimal places allowed
        private var decimalPlaces: Int = -1

        /**
         * Sets the maximum number of characters allowed in the input field.
         *
         * @param maxChars Maximum number of characters. Default is unlimited (e.g., -1).
         * @return The current builder instance for method chaining.
         */
        fun setMaxCharacters(maxChars: Int): Builder {
            // Not validated; any value other than -1 reaches LengthFilter as the limit.
            maxCharacters = maxChars
            return this
        }

        /**
         * Sets the maximum number of decimal places allowed in the input field.
         *
         * @param decimals Maximum number of decimal places. Default is unlimited (e.g., -1).
         * @return The current builder instance for method chaining.
         */
        fun setDecimalPlaces(decimals: Int): Builder {
            // Used only when the input type flags are exactly the decimal flag; otherwise ignored.
            decimalPlaces = decimals
            return this
        }

        /**
         * Builds a new instance of [TextInputDialogFragment] with the configured properties.
         *
         * @return A new instance of [TextInputDialogFragment].
         */
        fun build(): TextInputDialogFragment {
            return createFragment(
                title,
                message,
                hint,
                inputType,
                initialValue,
                decimalPlaces,
                maxCharacters
            )
        }
    }
}
