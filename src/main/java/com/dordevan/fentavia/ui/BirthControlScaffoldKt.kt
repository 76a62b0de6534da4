/*
 * Wraps the birth control flow in a titled scaffold with an activity-scoped FentaViaViewModel. The
 * top bar's back click goes through the back dispatcher, so it takes the same path as system back.
 */
package com.dordevan.fentavia.ui

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.dordevan.fentavia.viewmodel.FentaViaViewModel
import com.dordevan.branding.theme.LocalActivity
import com.dordevan.branding.theme.views.OviaScaffold
import app.navigation.composables.BirthControlHolder
import resources.StringIds

@Composable
fun BirthControlScaffold(
    viewModel: FentaViaViewModel = hiltViewModel(viewModelStoreOwner = LocalActivity.current)
) {
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // Enabled only above one destination, so the last one is never removed and back passes to
    // other handlers.
    BackHandler(viewModel.destinations.size > 1) {
        viewModel.destinations.removeLast()
    }

    OviaScaffold(
        title = stringResource(StringIds.birthControlTitle),
        onBackClick = { onBackPressedDispatcher?.onBackPressed() },
    ) {
        BirthControlHolder(viewModel = viewModel)
    }
}
