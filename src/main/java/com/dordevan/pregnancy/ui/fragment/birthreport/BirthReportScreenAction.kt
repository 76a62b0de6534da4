/*
 * Runs submit or cancel on the fragment's viewModelOf, chosen by the kind of page content given;
 * any other content does nothing.
 */
package com.dordevan.pregnancy.ui.fragment.birthreport

import com.britezo.ovia.viewmodel.PageContent

private class BirthReportScreenAction(private val type: PageContent, private val fragment: BirthReportFragment) : Function0<Unit> {
    override fun invoke(): Unit {
        val currentType = this.type
        when (currentType) {
            is SubmitContent -> {
                fragment.viewModelOf.submit()
            }

            is CancelContent -> {
                fragment.viewModelOf.cancel()
            }

            else -> {}
        }
    }
}
