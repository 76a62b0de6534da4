/*
 * Wraps an optional message as a view-model marker and state.
 */
package com.britezo.ovia.ui.activity

import com.britezo.ovia.viewmodel.ViewModelMarker
import com.britezo.ovia.viewmodel.ViewModelState

data class ResetSuccessDialog(val value: String?) : ViewModelMarker, ViewModelState
