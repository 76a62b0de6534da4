package com.britezo.ovia.ui.fragment.settings

import androidx.activity.OnBackPressedCallback

/**
 * Enabled from construction, so it intercepts every back press while registered.
 */
class BackPressCallback : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // Consumes the back press so the screen cannot be left this way.
    }
}
