/*
 * Adapts the view model's onBackAction into a no-argument callback for the birth report screen.
 */
package com.dordevan.pregnancy.ui.fragment.birthreport

internal class BackAction(private val fragment: BirthReportFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.viewModel.onBackAction()
    }
}
