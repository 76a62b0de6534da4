package com.britezo.ovia.ui.fragment.more.debug

/**
 * Pairs a label with a callback. The callback argument is untyped.
 */
internal class DebugMenuItem internal constructor(
        val text: String,
        val action: (Any?) -> Unit
)
