package com.britezo.ovia.ui.fragment.more.debug

import android.content.Context

/**
 * Pairs a label with a callback that gets the context to start from.
 */
class DebugMenuItem(
        val text: String,
        val action: (Context) -> Unit
)
