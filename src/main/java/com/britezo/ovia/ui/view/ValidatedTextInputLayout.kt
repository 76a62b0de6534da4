/*
 * Text input layout that checks its edit text against a Validator and shows the resulting error.
 * setError is the single place that applies error styling: box, hint, counter and icon colors,
 * plus the error-state callback. setValidator adds a watcher that only clears errors, and a blur
 * listener that shows them. Required fields get a hint mark and a spoken suffix through a wrapped
 * accessibility delegate. XML attributes are read in init and applied in onFinishInflate, after
 * the hint has been inflated.
 */
package com.britezo.ovia.ui.view

import app.accessibility.ViewAccessibilityUtils
import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.AutoCompleteTextView
import androidx.core.content.ContextCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.theme.overlay.MaterialThemeOverlay
import com.britezo.fonts.Font
import com.britezo.ovia.utils.SimpleTextWatcher
import com.britezo.ovia.R
import app.resources.AppColors
import app.resources.ColorIds
import app.resources.StringRes2
import app.resources.StyleIds
import app.resources.StyleableRes
import app.resources.ViewIds
import app.spans.SpannableTextUtils
import app.validation.DateOfBirthValidator
import app.validation.PostalCodeValidator
import app.validation.Validator

/**
 * The context is wrapped in a theme overlay, so the fields below resolve their colors through
 * this.context (the overlay) rather than the raw constructor argument.
 */
class ValidatedTextInputLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = AppColors.validatedTextInputLayoutStyle
) : TextInputLayout(
    MaterialThemeOverlay.wrap(
        context, attrs, defStyleAttr, StyleIds.styleIdSecond
    ), attrs, defStyleAttr
) {

    /**
     * All default and error colors are resolved once at construction and later swapped by
     * setError.
     */
    private val defaultBoxColor: Int = ContextCompat.getColor(this.context, ColorIds.defaultBoxBackground)
    private val errorBoxColor: Int = ContextCompat.getColor(this.context, ColorIds.errorBoxBackground)

    private val defaultHintColors: ColorStateList? =
        ContextCompat.getColorStateList(this.context, ColorIds.defaultHint)

    private val errorHintColors: ColorStateList? =
        ContextCompat.getColorStateList(this.context, ColorIds.errorColor)

    private val defaultIconTint: ColorStateList? =
        ContextCompat.getColorStateList(this.context, ColorIds.defaultIconTint)

    private val errorIconTint: ColorStateList? =
        ContextCompat.getColorStateList(this.context, ColorIds.errorColor)

    /**
     * Set from XML in init and applied in onFinishInflate. It also decides whether
     * setTextInputAccessibilityDelegate wraps its delegate.
     */
    private var requiredIndicatorEnabled: Boolean = false

    private var validator: Validator? = null

    private var passwordVisible = false

    /**
     * If should color hint text in case of error state
     */
    private var useErrorColorHints = false

    @Font.Type
    private var fontType = 0

    /**
     * Prefers the validator's hint over its error message. It is null when no validator is set.
     */
    val errorSummaryMessage: String?
        get() = validator?.hint ?: validator?.errorMessage

    /**
     * Called from setError only when the error text changes. It receives true when the new error
     * is non-empty.
     */
    var errorStateChangeCallback: ((Boolean) -> Unit)? = null

    init {
        // A custom end icon doubles as the error icon. It starts with the default tint, and
        // setError swaps the tint later.
        if (endIconDrawable != null && endIconMode == END_ICON_CUSTOM) {
            errorIconDrawable = endIconDrawable
            endIconDrawable!!.setTintList(defaultIconTint)
        }
        // fontType falls back to 10 when the attribute is absent. The typed array is recycled even
        // if a read throws.
        val a = this.context.obtainStyledAttributes(attrs, StyleableRes.validatedTextInputLayout, defStyleAttr, StyleIds.styleIdSecond)
        try {
            requiredIndicatorEnabled = a.getBoolean(StyleableRes.requiredIndicator, false)
            useErrorColorHints = a.getBoolean(StyleableRes.errorColorHints, false)
            fontType = a.getInt(StyleableRes.fontType, 10)
        } finally {
            a.recycle()
        }
    }

    /**
     * Each call replaces the validator but adds one more text watcher, so watchers from earlier
     * calls stay attached and consult the latest validator.
     */
    fun setValidator(
        validator: Validator,
        enableFocusChangeListener: Boolean = true
    ) {
        this.validator = validator
        editText?.addTextChangedListener(
            object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    // Typing never raises an error here; it only clears one once the text becomes
                    // valid or blank. Disabling the error also collapses the error area.
                    if (!hasInvalidInput() && error != null) {
                        error = null
                        isErrorEnabled = false
                    }
                }
            }
        )

        if (enableFocusChangeListener) {
            // This replaces any earlier focus listener on the edit text. Leaving a blank field
            // shows nothing.
            editText?.setOnFocusChangeListener { v, hasFocus ->
                if (!hasFocus && editText?.text.toString().trim().isNotEmpty()) {
                    showValidationError()
                }
            }
        }
    }

    /**
     * Blank text never counts as invalid. For example "   " trims to empty, so this returns false
     * whatever the validator says.
     */
    private fun hasInvalidInput(): Boolean =
        editText?.text.toString().trim().isNotEmpty() &&
                !isValid()

    fun enableRequiredIndicator() {
        requiredIndicatorEnabled = true
        // The hint is rebuilt with a required mark, and a delegate is installed. Because the flag
        // is now true, the override below wraps that delegate with the spoken suffix.
        hint = SpannableTextUtils.hintWithRequiredMark(context, hint.toString(), ColorIds.errorColor)
        setTextInputAccessibilityDelegate(
            object : TextInputLayout.AccessibilityDelegate(this@ValidatedTextInputLayout) {}
        )
    }

    /**
     * With no validator set, this is always true. Otherwise the trimmed text is validated.
     */
    fun isValid(): Boolean {
        validator?.let { v ->
            if (!validator?.validate(this@ValidatedTextInputLayout.editText?.text.toString()
                    .trim())!!
            ) return false
        }
        return true
    }

    fun showValidationError() {

        // Valid input yields null, which clears the error. Date-of-birth and postal-code
        // validators supply string resource ids (lastFailure, matchedCountry). Any other validator
        // supplies its errorMessage directly.
        val errorMessage: String? = when {
            isValid() -> null
            validator is DateOfBirthValidator -> resources.getString((validator as DateOfBirthValidator).lastFailure)
            validator is PostalCodeValidator -> resources.getString((validator as PostalCodeValidator).matchedCountry)
            else -> validator?.errorMessage
        }

        // Goes through the overridden setError, so colors and the callback follow.
        error = errorMessage
    }

    private fun updateToggleDescription() {
        // The !! requires the end icon button to exist, so this must run only once the layout has
        // an end icon.
        val toggle = findViewById<CheckableImageButton>(ViewIds.endIconButton)
        ViewAccessibilityUtils.setAccessibilityLabel(
            toggle!!,
            resources.getString(
                if (passwordVisible) {
                    StringRes2.hidePassword
                } else {
                    StringRes2.showPassword
                }
            )
        )
    }

    /**
     * passwordVisible starts false, so the first click shows the text. When hiding, the
     * announcement is made before the mask is restored.
     */
    fun setPasswordField(passwordField: TextInputEditText) {
        updateToggleDescription()
        setEndIconOnClickListener {
            passwordVisible = !passwordVisible
            updateToggleDescription()

            if (passwordVisible) {
                // A null transformation method shows the password as plain text.
                passwordField.transformationMethod = null

                passwordField.announceForAccessibility(
                    resources.getText(
                        R.string
                            .password_shown
                    )
                )
            } else {
                passwordField.announceForAccessibility(
                    resources.getText(
                        R.string
                            .password_hidden
                    )
                )
                passwordField.transformationMethod = PasswordTransformationMethod()
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The font type read in init is applied only after inflation.
        typeface = Font.getFontByType(fontType).get(context)
        if (requiredIndicatorEnabled) {
            // Runs here rather than in init, because the XML hint is only available once inflation
            // has finished.
            enableRequiredIndicator()
        }
    }

    /**
     * Sets an error message that will be displayed below our [EditText]. If the `error`
     * is not null, the error message will be displayed below the [EditText]. If the `error` is
     * null, the error message will be cleared, and the helper text (if any) will be shown instead.
     * <p>If there is no desire for the layout to be adjusting its height due to appearing /
     * disappearing error text, then [.setErrorEnabled] can be used to disable show / hide
     * animations for the error, without affecting the text, the way this method does.
     * @param err The error message to display, or null/empty to hide the error.
     * @see .setErrorEnabled
     */
    override fun setError(err: CharSequence?) {
        // The callback fires only on a change. For example null to "Bad" invokes true, "Bad" to
        // null invokes false, and "Bad" to "Bad" invokes nothing.
        if (super.getError() != err) {
            errorStateChangeCallback?.invoke(!err.isNullOrEmpty())
        }
        super.setError(err)
        if (boxBackgroundMode == BOX_BACKGROUND_FILLED) {
            // Only filled boxes are recolored. The colors key on null rather than emptiness, so an
            // empty string takes the error colors.
            setBoxBackgroundColor(if (err != null) errorBoxColor else defaultBoxColor)
        }

        // Hint and counter colors are swapped only when the errorColorHints attribute is set.
        if (useErrorColorHints) {
            if (err != null) {
                defaultHintTextColor = errorHintColors
                counterTextColor = errorHintColors
            } else {
                defaultHintTextColor = defaultHintColors
                counterTextColor = defaultHintColors
            }
        }

        if (endIconMode == END_ICON_CUSTOM && errorIconDrawable != null) {
            errorIconDrawable?.setTintList(if (err != null) errorIconTint else defaultIconTint)
        }
    }

    /**
     * Sets the [androidx.core.view.AccessibilityDelegateCompat] that will be used to
     * populate accessibility events and info for the currently set [EditText]. Use this to
     * override default [AccessibilityDelegate] implementations.
     */
    override fun setTextInputAccessibilityDelegate(
        delegate: TextInputLayout.AccessibilityDelegate?
    ) {
        // When the indicator is off, the delegate passes through unchanged.
        if (requiredIndicatorEnabled) {
            // While the required indicator is enabled, the given delegate is wrapped so that
            // the required suffix is appended to the text or hint of the node info
            super.setTextInputAccessibilityDelegate(
                object : TextInputLayout.AccessibilityDelegate(this@ValidatedTextInputLayout) {

                    fun appendRequiredSuffix(text: CharSequence?): String {
                        // Drops one trailing "*" and adds a comma followed by the required string.
                        // For example "Email*" becomes "Email, " followed by that string.
                        return "${text.toString().removeSuffix("*")}, ${resources.getString(StringRes2.required)}"
                    }

                    override fun onInitializeAccessibilityNodeInfo(
                        host: View,
                        info: AccessibilityNodeInfoCompat
                    ) {
                        // The given delegate fills the node first. If the text is empty or differs
                        // from the hint, the hint gets the suffix (when the hint is non-empty).
                        // Otherwise the text, which then equals the hint, gets it.
                        delegate?.onInitializeAccessibilityNodeInfo(host, info)
                        when {
                            info.text.isNullOrEmpty() ||
                                    info.text != info.hintText -> if (!info.hintText
                                    .isNullOrEmpty()
                            ) info.hintText =
                                appendRequiredSuffix(info.hintText)

                            else -> info.text = appendRequiredSuffix(info.text)
                        }
                    }

                    override fun onPopulateAccessibilityEvent(
                        host: View,
                        event: AccessibilityEvent
                    ) {
                        super.onPopulateAccessibilityEvent(host, event)
                        // An accessibility click on an auto-complete field whose adapter has items
                        // opens its dropdown.
                        if (editText is AutoCompleteTextView &&
                            (editText as? AutoCompleteTextView)?.adapter != null &&
                            !(editText as? AutoCompleteTextView)?.adapter?.isEmpty!! &&
                            event.eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                            (editText as AutoCompleteTextView).showDropDown()
                        }
                    }
                }
            )
        } else {
            super.setTextInputAccessibilityDelegate(delegate)
        }
    }
}
