package com.britezo.fertility.ui.fragments

import validation.Validator

/** Option whose check ignores the given text and defers to [condition]. */
internal class PredicateOption(
    private val key: String,
    private val label: String,
    private val condition: () -> Boolean,
) : Validator<String> {
    override fun getKey(): String = key

    override fun getLabel(): String = label

    /**
     * The argument is ignored, so only the condition decides acceptance.
     */
    override fun accepts(t: String): Boolean = condition()
}
