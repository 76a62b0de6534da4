/*
 * Gathers the whole birth form: a Compose-observed list of BabyDetails that starts with one entry,
 * one shared DeliveryDetails, and the chosen weight and height units. The init block derives the
 * four picker dropdown lists from those units. The primary lists get the integer items and the
 * secondary lists get the fractional ones. The unit flags and the multiple-babies flag are
 * computed on each read, so they follow the list and the units without keeping extra state.
 */
package app.birth

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.britezo.ovia.model.enums.HeightPickerMode
import com.britezo.ovia.model.enums.WeightPickerMode
import com.britezo.ovia.model.enums.units.Units
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.ImmutableList
import com.dordevan.branding.theme.views.NamedValue

class BirthFormState(
    val babyDetails: SnapshotStateList<BabyDetails> = mutableStateListOf(BabyDetails()),
    val deliveryDetails: DeliveryDetails = DeliveryDetails(),
    val weightUnits: Units,
    val heightUnits: Units,
    var weightPrimaryDropdownItems: ImmutableList<NamedValue> = persistentListOf(),
    var weightSecondaryDropdownItems: ImmutableList<NamedValue> = persistentListOf(),
    var lengthPrimaryDropdownItems: ImmutableList<NamedValue> = persistentListOf(),
    var lengthSecondaryDropdownItems: ImmutableList<NamedValue> = persistentListOf()
) {
    var expanded by mutableStateOf(false)

    val hasMultipleBabies: Boolean
        get() = babyDetails.size > 1

    /**
     * Any unit other than METRIC reads as false.
     */
    val isHeightMetric: Boolean
        get() = heightUnits == Units.METRIC

    val isWeightMetric: Boolean
        get() = weightUnits == Units.METRIC

    companion object {}

    /**
     * Init runs after the constructor assigns the properties, so any dropdown lists passed in as
     * arguments are replaced here.
     */
    init {
        // Dropdown items are always rebuilt from the chosen units
        val defaultWeightDropdown = WeightPickerMode.BABY.getDropdownItems(weightUnits)
        weightPrimaryDropdownItems = defaultWeightDropdown.integerItems
        weightSecondaryDropdownItems = defaultWeightDropdown.fractionalItems

        val defaultHeightDropdown = HeightPickerMode.CHILD.getDropdownItems(heightUnits)
        lengthPrimaryDropdownItems = defaultHeightDropdown.integerItems
        lengthSecondaryDropdownItems = defaultHeightDropdown.fractionalItems
    }
}
