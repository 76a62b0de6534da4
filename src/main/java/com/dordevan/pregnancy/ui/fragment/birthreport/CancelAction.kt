/*
 * Adapts the view model's onCancel into a no-argument callback for the screen.
 */
package com.dordevan.pregnancy.ui.fragment.birthreport

internal class CancelAction(private val fragment: BirthReportFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.viewModel.onCancel()
    }
}
