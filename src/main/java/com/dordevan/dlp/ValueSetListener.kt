/*
 * Adapts a two-argument Kotlin function to TwoNumberPickerFragment.OnNumbersSetListener, passing
 * both picked numbers through in order.
 */
package com.dordevan.dlp

import ui.dialog.TwoNumberPickerFragment

internal class ValueSetListener(
    /**
     * The function that is delegated to for the [onNumbersSet] calls.
     */
    private val function: (Int, Int) -> Unit
) : TwoNumberPickerFragment.OnNumbersSetListener {

    override fun onNumbersSet(value1: Int, value2: Int) {
        function(value1, value2)
    }

    /**
     * Equality and hash follow the wrapped function, so listeners wrapping equal functions compare
     * equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (other is ValueSetListener) {
            return function == other.function
        } else {
            return false
        }
    }

    override fun hashCode() = function.hashCode()
}
