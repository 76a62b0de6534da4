package com.britezo.ovia.ui.activity.compliance

import androidx.activity.OnBackPressedCallback

/**
 * Enabled from construction, so back presses are intercepted immediately.
 */
class BackPressedCallback : OnBackPressedCallback(true) {
    // Consumes back presses so the screen cannot be left with the back button
    override fun handleOnBackPressed() {}
}
