package com.dordevan.dlp

object NoOpCallback : (Any?) -> Nothing? {
    /**
     * Ignores its argument and always returns null.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
