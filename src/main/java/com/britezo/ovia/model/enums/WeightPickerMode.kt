/*
 * Defines the weight ranges, defaults and step sizes for three picker modes and turns them into
 * two dropdown lists: one for the whole part of a weight and one for its fractional part. Each
 * getter picks its metric or imperial field from Units.isMetric, so only METRIC selects the metric
 * values. getDropdownItems reads those bounds and passes them to generateDropdownItems, which
 * renders each number as label text paired with the number itself.
 */
package com.britezo.ovia.model.enums

import android.content.res.Resources
import com.dordevan.branding.theme.views.NamedValue
import com.britezo.ovia.model.enums.units.Units
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * Integer and fractional bounds are inclusive. The fractional range uses metricFractionalStep only
 * under metric units and steps by one otherwise. fromInt matches on type.
 */
enum class WeightPickerMode(
    val type: Int,
    val startIntegerImperial: Int = 1,
    val startIntegerMetric: Int = 1,
    val endIntegerImperial: Int,
    val endIntegerMetric: Int,
    private val defaultIntegerImperial: Int,
    private val defaultIntegerMetric: Int,
    val startFractional: Int = 0,
    val endFractionalImperial: Int,
    val endFractionalMetric: Int,
    val metricFractionalStep: Int,
    private val defaultFractional: Int = 0
) {
    BABY(
        type = 0,
        endIntegerImperial = 15,
        endIntegerMetric = 7,
        defaultIntegerImperial = 6,
        defaultIntegerMetric = 3,
        endFractionalImperial = 15,
        endFractionalMetric = 990,
        metricFractionalStep = 10
    ),
    CHILD(
        type = 1,
        endIntegerImperial = 600,
        endIntegerMetric = 300,
        defaultIntegerImperial = 6,
        defaultIntegerMetric = 3,
        endFractionalImperial = 15,
        endFractionalMetric = 990,
        metricFractionalStep = 10
    ),
    ADULT(
        type = 2,
        startIntegerImperial = 50,
        startIntegerMetric = 25,
        endIntegerImperial = 600,
        endIntegerMetric = 300,
        defaultIntegerImperial = 150,
        defaultIntegerMetric = 72,
        endFractionalImperial = 9,
        endFractionalMetric = 9,
        metricFractionalStep = 1
    );

    class WeightDropdownItems(
        val integerItems: ImmutableList<NamedValue>,
        val fractionalItems: ImmutableList<NamedValue>,
    )

    fun getDefaultInteger(units: Units) = if (units.isMetric) defaultIntegerMetric else defaultIntegerImperial

    fun getDefaultFractional() = defaultFractional

    fun getDropdownItems(
        units: Units,
        resources: Resources? = null,
        appendUnits: Boolean = false,
    ): WeightDropdownItems {
        // ADULT fractions render as a single digit after a decimal point, so they carry the
        // integer postfix; the other modes use the fraction postfix. Without appendUnits, neither
        // list gets a postfix.
        val unitResId = when {
            appendUnits && this == ADULT -> units.weightIntegerPostfixResId
            appendUnits -> units.weightFractionPostfixResId
            else -> null
        }
        // Units text is added only when appendUnits is set and resources is non-null. For example,
        // BABY with metric units gives integers 1..7 and fractions 0, 10, ..., 990, which is 100
        // items. ADULT with metric units gives 25..300 and .0 to .9.
        return WeightDropdownItems(
            generateDropdownItems(
                getStartInteger(units),
                getEndInteger(units),
                units.weightIntegerPostfixResId.takeIf { appendUnits },
                resources
            ),
            generateDropdownItems(
                startFractional,
                getEndFractional(units),
                unitResId,
                resources,
                appendDecimalPoint = this == ADULT,
                step = if (units.isMetric) metricFractionalStep else SINGLE_STEP
            )
        )
    }

    fun getStartInteger(units: Units): Int {
        return if (units.isMetric) startIntegerMetric else startIntegerImperial
    }

    fun getEndInteger(units: Units): Int {
        return if (units.isMetric) endIntegerMetric else endIntegerImperial
    }

    fun getEndFractional(units: Units): Int {
        return if (units.isMetric) endFractionalMetric else endFractionalImperial
    }

    companion object {
        private const val SINGLE_STEP = 1
        /**
         * Any type that matches no entry falls back to ADULT instead of throwing.
         */
        fun fromInt(type: Int): WeightPickerMode {
            return entries.find { it.type == type } ?: ADULT
        }
    }

    private fun generateDropdownItems(
        start: Int,
        end: Int,
        unitsRes: Int?,
        resources: Resources?,
        appendDecimalPoint: Boolean = false,
        step: Int = SINGLE_STEP,
    ): ImmutableList<NamedValue> {
        // step must be positive, or Kotlin's step throws IllegalArgumentException. An end below
        // start yields an empty list, and an end that is not on the step grid stops at the last
        // value below it.
        return (start..end step step).map { i ->
            val text = StringBuilder().apply {
                if (appendDecimalPoint) {
                    append(".")
                }
                append(i)

                unitsRes?.let { unitsResource ->
                    resources?.let { resource ->
                        append(" ")
                        append(resource.getString(unitsResource))
                    }
                }
            }.toString()
            NamedValue(text, i)
        }.toImmutableList()
    }
}
