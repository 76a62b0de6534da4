/*
 * Pairs a menu label and icon with an action given an optional parent.
 */
package com.britezo.ovia.ui.fragment.more.debug

import com.britezo.ovia.utils.IconCodeProvider

class DebugMenuItem2(
    val text: String,
    val icon: IconCodeProvider,
    val action: (parent: Any?) -> Unit
)
