/*
 * Holds the number ranges and defaults for a two-column height picker, in imperial and metric
 * form, for child and adult heights. getDropdownItems builds one item list for the whole-number
 * column and one for the fractional column, each from a start..end range picked by Units.isMetric.
 * Unit suffixes are added from Resources when requested, and the getDefault getters give the
 * starting selection within those ranges.
 */
package com.britezo.ovia.model.enums

import android.content.res.Resources
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import com.dordevan.branding.theme.views.NamedValue
import com.britezo.ovia.model.enums.units.Units

enum class HeightPickerMode(
    val startIntegerImperial: Int,
    val startIntegerMetric: Int,
    val endIntegerImperial: Int,
    val endIntegerMetric: Int,
    val defaultIntegerImperial: Int,
    val defaultIntegerMetric: Int,
    val startFractional: Int,
    val endFractionalImperial: Int,
    val endFractionalMetric: Int,
    val defaultFractionalImperial: Int,
    val defaultFractionalMetric: Int
) {
    CHILD(1, 1, 36, 90, 20, 50, 0, 9, 9, 0, 0),
    /**
     * ADULT imperial runs 4 to 8 and 0 to 11 with defaults 5 and 4; metric runs 1 to 2 and 0 to 99
     * with defaults 1 and 60.
     */
    ADULT(4, 1, 8, 2, 5, 1, 0, 11, 99, 4, 60);

    class HeightDropdownItems(
        val integerItems: PersistentList<NamedValue>,
        val fractionalItems: PersistentList<NamedValue>
    )

    fun getDropdownItems(
        units: Units,
        resources: Resources? = null,
        appendUnits: Boolean = false
    ): HeightDropdownItems {
        /**
         * Only ADULT labels the whole-number column with the integer postfix; CHILD reuses the
         * fractional postfix there.
         */
        val integerUnitRes =
            if (appendUnits && (this == ADULT)) units.heightIntegerPostfixAbbrResId
            else if (appendUnits) units.heightFractionalPostfixAbbrResId
            else null
        return HeightDropdownItems(
            integerItems = generateDropdownItems(
                getStartInteger(units),
                getEndInteger(units),
                integerUnitRes,
                resources,
                false
            ),
            fractionalItems = generateDropdownItems(
                startFractional,
                getEndFractional(units),
                if (appendUnits) units.heightFractionalPostfixAbbrResId else null,
                resources,
                this == CHILD
            )
        )
    }

    /**
     * Emits one item per number in the inclusive range, its value being that number; unit text
     * needs both unitsRes and resources non-null.
     */
    private fun generateDropdownItems(
        start: Int,
        end: Int,
        unitsRes: Int?,
        resources: Resources?,
        prependDecimal: Boolean
    ) = (start..end).map { item ->
        NamedValue(value = item, name = buildString {
            // CHILD fractional items read as decimals, so 0..9 become ".0" to ".9".
            if (prependDecimal) append(".")
            append(item)
            if (unitsRes != null && resources != null) {
                append(" ")
                append(resources.getString(unitsRes))
            }
        })
    }.toPersistentList()

    fun getDefaultFractional(units: Units) =
        if (units.isMetric) defaultFractionalMetric else defaultFractionalImperial

    fun getDefaultInteger(units: Units) =
        if (units.isMetric) defaultIntegerMetric else defaultIntegerImperial

    fun getEndFractional(units: Units) =
        if (units.isMetric) endFractionalMetric else endFractionalImperial

    fun getEndInteger(units: Units) = if (units.isMetric) endIntegerMetric else endIntegerImperial

    fun getStartInteger(units: Units) =
        if (units.isMetric) startIntegerMetric else startIntegerImperial
}
