/*
 * Maps each patch choice to a numeric value and a string resource label.
 */
package com.dordevan.fentavia.model.enums

import androidx.annotation.StringRes
import resources.StringIds

enum class PatchNumber(val value: Int, @StringRes val labelRes: Int) {
    ONE(1, StringIds.patchOneLabel),
    TWO(2, StringIds.patchTwoLabel),
    THREE(3, StringIds.patchThreeLabel),
    /**
     * Number comes from value, not ordinal: PATCH_FREE has value 0 but ordinal 3.
     */
    PATCH_FREE(0, StringIds.patchFreeLabel)
}
