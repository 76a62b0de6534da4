/*
 * Carries a ViewItem as a view-model state and marker, printed by toString as DateOfLossDialog
 * with a wrapper field.
 */
package com.dordevan.reportloss.viewmodel

import com.britezo.ovia.viewmodel.ViewItem
import com.britezo.ovia.viewmodel.ViewModelMarker
import com.britezo.ovia.viewmodel.ViewModelState

data class DateOfLossDialogWrapper(val wrapper: ViewItem<*>) : ViewModelState, ViewModelMarker {
    override fun toString(): String = "DateOfLossDialog(wrapper=$wrapper)"
}
