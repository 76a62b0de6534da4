/*
 * Holds five personal-detail fields as ViewItems, trimming each input before storing it and
 * rewriting the date of birth as MM/dd/yyyy text. init sets the predicates. The names go through
 * isValidName, and the date and postal code each go through a new validator that also sets the
 * field's errorResId. The extra id gets a length and character check. allStates fixes the field
 * order, and hasAnyError reports whether any field has isExpanded set.
 */
package app.enrollment

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.validation.DateOfBirthValidator
import app.validation.PostalCodeValidator
import com.dordevan.healthplan.ThemeRefs
import com.britezo.ovia.viewmodel.ViewItem
import java.time.format.DateTimeFormatter
import text.isValidName
import text.parseDateWithFormatOrNull
import com.dordevan.branding.theme.extensions.formatDate

class PersonalInfoFormState(
    _firstName: String,
    _lastName: String,
    _dateOfBirth: String,
    _postalCode: String,
    extraId: String?,
    ) {

    /**
     * Compose-observed list; assigning a new list makes its readers recompose.
     */
    var items: List<ViewItem<*>> by mutableStateOf(emptyList())

    val firstNameState = ViewItem(
        _firstName.trim(),
        styleRef = ThemeRefs.styleRefH0,
        keyName = ThemeRefs.styleRefF
    )
    val lastNameState = ViewItem(
        _lastName.trim(),
        styleRef = ThemeRefs.styleRefI0,
        keyName = ThemeRefs.styleRefG
    )
    /**
     * Input that parseDateWithFormatOrNull cannot read becomes an empty string; e.g. a parsed 5
     * April 1990 is stored as "04/05/1990".
     */
    val dateOfBirthState = ViewItem(
        _dateOfBirth.trim().parseDateWithFormatOrNull()?.format(
            DateTimeFormatter.ofPattern("MM/dd/yyyy")
        ) ?: "",
        styleRef = ThemeRefs.styleRefL,
        keyName = ThemeRefs.styleRefH
    )
    val postalCodeState = ViewItem(
        _postalCode.trim(),
        styleRef = ThemeRefs.styleRefL0,
        keyName = ThemeRefs.styleRefJ
    )
    /**
     * Trimmed only when extraId is non-null; null stays null and then fails the predicate.
     */
    val extraIdState = ViewItem(
        extraId?.trim(),
        styleRef = ThemeRefs.styleRefM,
        keyName = ThemeRefs.styleRefI
    )

    // validation rules
    init {
        firstNameState.predicate = {
            firstNameState.value.isValidName()
        }
        lastNameState.predicate = {
            lastNameState.value.isValidName()
        }
        // A new validator runs on each check, and errorResId takes its lastFailure every time, so
        // the form shows the message of the rule that failed.
        dateOfBirthState.predicate = {
            DateOfBirthValidator("").let { validator ->
                validator.parseDate(formatDate(dateOfBirthState.value)).also {
                    // Set inside also, after parseDate returns, so the id always matches the
                    // result just computed.
                    dateOfBirthState.errorResId = validator.lastFailure
                }
            }
        }
        postalCodeState.predicate = {
            PostalCodeValidator("").let { validator ->
                validator.isValidPostalCode(postalCodeState.value).also {
                    // errorResId takes the message of the country matched by that check.
                    postalCodeState.errorResId = validator.matchedCountry
                }
            }
        }
        // at most 30 letters, digits or dashes
        extraIdState.predicate = {
            val key = extraIdState.value
            if (key.isNullOrEmpty()) {
                // Null and empty both fail, so this field is required even though the constructor
                // accepts null.
                false
            } else {
                // Short-circuits: a 31-character key fails on length before the regex runs, while
                // "AB-12" passes both checks.
                !(30 < key.length || !Regex("^[a-zA-Z0-9-]*$").matches(key))
            }
        }
    }

    fun allStates() = listOf(
        firstNameState, lastNameState, dateOfBirthState,
        postalCodeState, extraIdState
    )

    /**
     * True when any of the five fields has isExpanded set.
     */
    fun hasAnyError() = allStates().any { it.isExpanded }
}
