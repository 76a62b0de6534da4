/*
 * A single shared callback that ignores its argument and always returns null.
 */
package com.dordevan.dlp

object NoOpCallback : (Any?) -> Nothing? {
    override fun invoke(argument: Any?): Nothing? = null
}
