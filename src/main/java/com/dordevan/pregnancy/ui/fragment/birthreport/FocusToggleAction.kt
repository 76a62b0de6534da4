/*
 * Flips the shared shouldFocusOnBaby flag on each call, so repeated calls alternate between true
 * and false.
 */
package com.dordevan.pregnancy.ui.fragment.birthreport

import androidx.compose.runtime.MutableState

internal class FocusToggleAction(
    private val shouldFocusOnBaby: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        shouldFocusOnBaby.value = !shouldFocusOnBaby.value
    }
}
