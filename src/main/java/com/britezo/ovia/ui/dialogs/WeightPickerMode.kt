/*
 * Holds, for each of three weight picker modes, an integer range and default plus a fractional
 * range, with separate imperial and metric values. Each getter returns the imperial value only for
 * Units.IMPERIAL and the metric one for any other unit, and fromType turns a stored type number
 * back into a mode.
 */
package com.britezo.ovia.ui.dialogs

import com.britezo.ovia.model.enums.units.Units

enum class WeightPickerMode(
    val type: Int,
    val startIntegerImperial: Int,
    val startIntegerMetric: Int,
    val endIntegerImperial: Int,
    val endIntegerMetric: Int,
    private val defaultIntegerImperial: Int,
    private val defaultIntegerMetric: Int,
    val startFractional: Int,
    val endFractionalImperial: Int,
    val endFractionalMetric: Int
) {
    BABY(
        type = 0,
        startIntegerImperial = 1,
        startIntegerMetric = 1,
        endIntegerImperial = 15,
        endIntegerMetric = 7,
        defaultIntegerImperial = 6,
        defaultIntegerMetric = 3,
        startFractional = 0,
        endFractionalImperial = 15,
        endFractionalMetric = 990
    ),
    CHILD(
        type = 1,
        startIntegerImperial = 1,
        startIntegerMetric = 1,
        endIntegerImperial = 600,
        endIntegerMetric = 300,
        defaultIntegerImperial = 6,
        defaultIntegerMetric = 3,
        startFractional = 0,
        endFractionalImperial = 15,
        endFractionalMetric = 990
    ),
    ADULT(
        type = 2,
        startIntegerImperial = 50,
        startIntegerMetric = 25,
        endIntegerImperial = 600,
        endIntegerMetric = 300,
        defaultIntegerImperial = 150,
        defaultIntegerMetric = 72,
        startFractional = 0,
        endFractionalImperial = 9,
        endFractionalMetric = 9
    );

    /**
     * For example, BABY gives 1 either way, while ADULT gives 50 for imperial and 25 otherwise.
     */
    fun getStartInteger(units: Units) =
        if (units == Units.IMPERIAL) startIntegerImperial else startIntegerMetric

    fun getEndInteger(units: Units) =
        if (units == Units.IMPERIAL) endIntegerImperial else endIntegerMetric

    fun getDefaultInteger(units: Units) =
        if (units == Units.IMPERIAL) defaultIntegerImperial else defaultIntegerMetric

    fun getEndFractional(units: Units) =
        if (units == Units.IMPERIAL) endFractionalImperial else endFractionalMetric

    companion object {
        // Unknown types fall back to ADULT
        fun fromType(type: Int): WeightPickerMode {
            // The type values 0, 1 and 2 are unique, so at most one entry matches; fromType(1)
            // gives CHILD.
            return entries.find { it.type == type } ?: ADULT
        }
    }
}
