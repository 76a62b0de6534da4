/*
 * Builds two welcome-form ViewItem fields, one checking email format and one checking a minimum
 * length. Each predicate runs its validator on the field's own keyValue, and on failure writes the
 * matching error text id into positionValue.
 */
package app.onboarding.form

import app.validation.MinLengthValidator
import app.validation.EmailValidator
import app.resources.StringRes2 as ResourceIds
import com.britezo.ovia.viewmodel.ViewItem

/**
 * Fields for welcome view with error depending on the type of validation
 *
 */
@Suppress("NoVarsAllowed")
internal class WelcomeFormFields {

    /**
     * Returns the validator's result; positionValue is written only on failure, so a passing check
     * leaves the earlier value in place.
     */
    private fun validatePattern(model: ViewItem<*>, it: ViewItem<*>) =
        EmailValidator("").run {
            isValidEmail(model.keyValue as String)
        }.also { valid ->
            if (!valid) {
                model.positionValue = ResourceIds.invalidUrlText
            }
        }

    private fun validateLength(model: ViewItem<*>, it: ViewItem<*>) =
        MinLengthValidator("", 6).run {
            isLongEnough(model.keyValue as String)
        }.also { valid ->
            if (!valid) {
                model.positionValue = ResourceIds.tooShortText
            }
        }

    /**
     * Inside apply, this is the field itself, so its predicate validates and marks its own value.
     * Each field also starts with its error id already set.
     */
    val patternField: ViewItem<*> = ViewItem("", positionValue = ResourceIds.invalidUrlText).apply {
        predicate = { validatePattern(this, it) }
    }

    val lengthField: ViewItem<*> = ViewItem("", positionValue = ResourceIds.tooShortText).apply {
        predicate = { validateLength(this, it) }
    }
}
