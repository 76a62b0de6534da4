package com.dordevan.branding.theme.views

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

class LabelledOptions(
    labels: List<String>,
    values: List<Any>,
    private val defaultLabel: String = ""
) {

    constructor(
        labels: Array<String>,
        values: Array<out Any>,
        defaultLabel: String = ""
    ) : this(labels.toList(), values.toList(), defaultLabel)

    private val values = values

    // Maps each value to its label.
    private val labelMap = values.zip(labels).toMap()

    /**
     * Throws IndexOutOfBoundsException when values is shorter than labels. Extra values are
     * ignored here, but zip still pairs only up to the shorter list.
     */
    private val options = labels.mapIndexed { index, label ->
        NamedValue(label, values[index])
    }.toImmutableList()

    /** The options in label order, as a dropdown lists them. */
    fun options(): ImmutableList<NamedValue> = options

    /** The label of value, or defaultLabel when no option holds it. */
    fun nameFor(value: Any?): String = labelMap[value] ?: defaultLabel
}

/*
 * The options of the country and state fields of the compliance and profile screens.
 */
typealias ComplianceStates = LabelledOptions
typealias CountryOptions = LabelledOptions
