/*
 * Holds one baby's entries in the birth form as ViewItem fields, with non-empty validators on the
 * name, date of birth and time of birth. hasErrors and clearErrors check only those three
 * validated fields and leave the others alone. getBirthDateTime joins the date and time values
 * kept in the extra slots of those fields. The selected index is backed by Compose state, so UI
 * that reads it recomposes when it changes.
 */
package app.birth

import androidx.compose.runtime.mutableIntStateOf
import app.resources.R
import com.britezo.ovia.viewmodel.ViewItem
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

class BabyDetails(
    val name: ViewItem<String> = ViewItem(
        "",
        styleRef = R.string.baby_name_label,
        keyName = R.string.baby_name_error
    ).apply {
        // Valid only once a name has been entered
        setValidator { keyValue.isNotEmpty() }
    },
    val sex: ViewItem<Any?> = ViewItem(null),
    val dateOfBirth: ViewItem<String> = ViewItem("").apply {
        setValidator { keyValue.isNotEmpty() }
    },
    val timeOfBirth: ViewItem<String> = ViewItem("").apply {
        setValidator { keyValue.isNotEmpty() }
    },

    val weightPrimary: ViewItem<Int> = ViewItem(-1),
    val weightSecondary: ViewItem<Int> = ViewItem(-1),
    val lengthPrimary: ViewItem<Int> = ViewItem(-1),
    val lengthSecondary: ViewItem<Int> = ViewItem(-1),

    val birthType: ViewItem<Any?> = ViewItem(null),

    var complications: List<Any> = listOf()
) {
    private val selectedIndexState = mutableIntStateOf(-1)

    var selectedIndex: Int
        get() = selectedIndexState.intValue
        set(value) {
            selectedIndexState.intValue = value
        }

    fun hasErrors(): Boolean {
        return name.isExpanded || dateOfBirth.isExpanded || timeOfBirth.isExpanded
    }

    fun clearErrors() {
        name.updateExpanded()
        dateOfBirth.updateExpanded()
        timeOfBirth.updateExpanded()
    }

    // Both extras must hold a LocalDate and a LocalTime. A missing or differently typed value
    // makes the as? cast yield null, and LocalDateTime.of then throws a NullPointerException.
    fun getBirthDateTime(): LocalDateTime = LocalDateTime.of(
        dateOfBirth.extra as? LocalDate,
        timeOfBirth.extra as? LocalTime
    )
}
