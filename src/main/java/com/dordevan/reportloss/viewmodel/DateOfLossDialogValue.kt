/*
 * Wraps a ViewItem as a view-model state and marker, printed by toString under the
 * DateOfLossDialog label.
 */
package com.dordevan.reportloss.viewmodel

import com.britezo.ovia.viewmodel.ViewItem
import com.britezo.ovia.viewmodel.ViewModelMarker
import com.britezo.ovia.viewmodel.ViewModelState

data class DateOfLossDialogValue(val value: ViewItem<*>) : ViewModelMarker, ViewModelState {
    override fun toString(): String = "DateOfLossDialog(value=$value)"
}
