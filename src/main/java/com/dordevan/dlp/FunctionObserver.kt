/*
 * Adapts a plain Kotlin function into a LiveData Observer, forwarding each changed value to it.
 */
package com.dordevan.dlp

import androidx.lifecycle.Observer

internal class FunctionObserver(
    /**
     * The function that is delegated to for the [onChanged] calls.
     */
    private val function: (Any?) -> Unit
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Equality and hash follow the wrapped function, so two observers around equal functions act
     * as the same key.
     */
    override fun equals(other: Any?): Boolean {
        if (other is FunctionObserver) {
            return function == other.function
        } else {
            return false
        }
    }

    override fun hashCode() = function.hashCode()
}
