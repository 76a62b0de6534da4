/*
 * Removes the captured baby from the report through the view model whenever the callback is
 * invoked.
 */
package com.dordevan.pregnancy.ui.fragment.birthreport

internal class RemoveBabyAction(
    private val fragment: BirthReportFragment,
    private val baby: BabyDetailsModel
) : Function0<Unit> {
    override fun invoke() {
        fragment.viewModel.removeBaby(baby)
    }
}
