/*
 * Opens the complications flow for one baby, passing the fragment that baby's selected index and
 * its current complications.
 */
package com.dordevan.pregnancy.ui.fragment.birthreport

internal class ComplicationsAction(
    private val fragment: BirthReportFragment,
    private val baby: BabyDetailsModel
) : Function0<Unit> {
    override fun invoke() {
        fragment.launchComplications(
            baby.getSelectedIndex(),
            baby.complications
        )
    }
}
