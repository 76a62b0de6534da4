/*
 * Adapts the view model's onPrimaryAction into a no-argument callback for the screen.
 */
package com.dordevan.pregnancy.ui.fragment.birthreport

internal class PrimaryAction(private val fragment: BirthReportFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.viewModel.onPrimaryAction()
    }
}
