/*
 * Holds a shared composable row lambda that draws the verification button label by calling
 * drawButtonLabel inside the EmailVerificationButtonLabel scope.
 */
package com.britezo.ovia.ui.fragment.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsEmailIdentityVerificationFragmentKt {
    val `lambda`: @Composable RowScope.() -> Unit = {
        with(EmailVerificationButtonLabel) { drawButtonLabel() }
    }
}
