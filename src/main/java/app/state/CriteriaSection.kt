/*
 * Holds a criteria section's heading and two criterion lists, plus Compose-observed state for
 * whether it is expanded (initially false) and which criterion is selected (initially none).
 */
package app.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.dordevan.community.data.model.ui.TargetCriterionUi

class CriteriaSection(
    val firstHeading: String,
    val likeMeCriteria: List<TargetCriterionUi>,
    val extraCriteria: List<TargetCriterionUi>
) {
    var expanded: Boolean by mutableStateOf(false)
    var selectedCriterion: TargetCriterionUi? by mutableStateOf(null)
}
