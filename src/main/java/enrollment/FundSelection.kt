package enrollment

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * One fund offered on the wallet form. Funds the user is already enrolled in start selected.
 */
class FundSelection(
    val id: String,
    val title: String,
    val details: String,
    val isEnrolled: Boolean,
) {
    var isSelected: Boolean by mutableStateOf(isEnrolled)

    /** Whether the fund's details are shown. */
    var isExpanded: Boolean by mutableStateOf(false)
}
