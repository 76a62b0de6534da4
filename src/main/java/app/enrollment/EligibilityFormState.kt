/*
 * Holds four form fields as ViewItems, each built from a constructor argument, and sets their
 * validation predicates in init, so the predicates are in place before the constructor returns.
 * allStates gathers the fields in a fixed order, and hasAnyTrue reports whether any of them has
 * isExpanded set. items is Compose state, so readers in composition see each reassignment.
 */
package app.enrollment

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.dordevan.healthplan.ThemeRefs
import com.britezo.ovia.viewmodel.ViewItem

class EligibilityFormState(
    enrolled: Boolean,
    flag: Boolean? = null,
    integer: Int? = null,
    consent: Boolean = false,
    ) {

    var items: List<ViewItem<*>> by mutableStateOf(emptyList())

    val flagState = ViewItem(
        flag
    )
    val integerState = ViewItem(
        integer,
        styleRef = ThemeRefs.styleRefK,
        keyName = ThemeRefs.styleRefLowerD
    )
    val enrolledState = ViewItem(
        enrolled,
        styleRef = ThemeRefs.styleRefN,
        keyName = ThemeRefs.styleRefLowerE
    )

    val consentState = ViewItem(
        consent,
        styleRef = ThemeRefs.styleRefC0,
        keyName = ThemeRefs.styleRefLowerZ
    )

    // validation rules
    init {
        // Fails on null and on -1; any other number, including 0, passes.
        integerState.predicate = {
            integerState.value != null && integerState.value != -1
        }

        // Only a true value passes, and the consent rule below works the same way.
        enrolledState.predicate = {
            enrolledState.value
        }

        consentState.predicate = {
            consentState.value
        }
    }

    fun allStates() = listOf(
        enrolledState, consentState, flagState, integerState
    )

    fun hasAnyTrue() = allStates().any { it.isExpanded }
}
