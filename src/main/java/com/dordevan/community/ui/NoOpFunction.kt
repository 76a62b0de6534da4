/*
 * Function that ignores its argument and always returns null.
 */
package com.dordevan.community.ui

object NoOpFunction : Function1<Any?, Nothing?> {
    override fun invoke(argument: Any?): Nothing? = null
}
