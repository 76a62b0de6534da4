package com.britezo.ovia.ui.fragment.more.debug

import android.content.Context
import com.britezo.ovia.utils.IconCodeProvider

/**
 * Debug menu entry with an icon; the action gets the context to start from.
 */
class DebugMenuIconItem(
    val text: String,
    val icon: IconCodeProvider,
    val action: (Context) -> Unit
)
