/*
 * Keeps the dashboard spacing as Compose state, starting at ThemeDimens.dp1. Setting spacing
 * writes the backing MutableState, so composables that read it recompose.
 */
package com.britezo.fertility.ui.fragments.timeline.dashboard

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import com.dordevan.branding.theme.ThemeDimens
import com.britezo.ovia.viewmodel.AbstractViewModel

class DashboardViewModel : AbstractViewModel() {

    private val _spacing: MutableState<Dp> = mutableStateOf(ThemeDimens.dp1)
    var spacing: Dp
        get() = _spacing.value
        set(value) {
            _spacing.value = value
        }
}
