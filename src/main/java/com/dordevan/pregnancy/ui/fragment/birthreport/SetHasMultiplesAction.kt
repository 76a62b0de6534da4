/*
 * Single-argument callback that passes each has-multiples value to the view model unchanged.
 */
package com.dordevan.pregnancy.ui.fragment.birthreport

internal class SetHasMultiplesAction(private val fragment: BirthReportFragment) :
    Function1<Boolean, Unit> {
    override fun invoke(hasMultiples: Boolean) {
        fragment.viewModel.onHasMultiplesChanged(hasMultiples)
    }
}
