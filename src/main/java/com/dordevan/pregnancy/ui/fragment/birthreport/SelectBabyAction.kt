/*
 * Starts editing the captured baby entry by passing it to the view model's editBaby.
 */
package com.dordevan.pregnancy.ui.fragment.birthreport

internal class SelectBabyAction(
    private val fragment: BirthReportFragment,
    private val baby: BabyDetailsModel
) : Function0<Unit> {
    override fun invoke() {
        fragment.viewModel.editBaby(baby)
    }
}
