/*
 * Opens hospital search prefilled with the label of the currently selected hospital dropdown item.
 */
package com.dordevan.pregnancy.ui.fragment.birthreport

import com.dordevan.branding.theme.views.DropdownItem

internal class OpenHospitalSearchAction(private val fragment: BirthReportFragment) : Function0<Unit> {
    override fun invoke() {
        // The nullable casts let an empty selection reach openHospitalSearch as null.
        val item :DropdownItem<*>? = fragment.viewModel.uiState()
            .hospitalField()
            .selectedItem()
            .value() as DropdownItem<*>?
        fragment.openHospitalSearch(item?.label() as String?)
    }
}
