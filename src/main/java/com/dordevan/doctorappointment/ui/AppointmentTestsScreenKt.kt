/*
 * Lists each selectable test as a checkbox and ends with a button that leaves the screen. The view
 * model comes from the activity's store, so this screen shares its AppointmentViewModel and form
 * state with other screens scoped to that activity. Checkbox changes are written straight into
 * each TestSelection, so leaving needs no separate save step.
 */
package com.dordevan.doctorappointment.ui

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.dordevan.branding.theme.LocalActivity
import com.dordevan.branding.theme.LocalNavController
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.PrimaryCheckbox
import com.dordevan.doctorappointment.data.model.TestSelection
import com.dordevan.doctorappointment.viewmodel.AppointmentViewModel
import resources.ResourceIds
import kotlinx.collections.immutable.PersistentList

@Composable
fun AppointmentTestsScreen(
    model: AppointmentViewModel = hiltViewModel(viewModelStoreOwner = LocalActivity.current as ViewModelStoreOwner),
) {
    TestsList(model.tests)
}

@Composable
private fun TestsList(tests: PersistentList<TestSelection>) {
    // System bar insets are used as content padding, which keeps the first and last rows clear of
    // the status and navigation bars.
    LazyColumn(
        contentPadding = WindowInsets.systemBars.asPaddingValues(),
    ) {
        // Each TestSelection gets one checkbox. Its label comes from the test type's string
        // resource, and toggling it calls setChecked on that same object.
        items(tests) {
            PrimaryCheckbox(
                label = stringResource(it.testType.stringRes),
                checked = it.isChecked(),
                horizontalPadding = ThemeDimens.dp9,
                onValueChange = { isChecked -> it.setChecked(isChecked) },
            )
        }
        // The button is the last lazy item, so it scrolls with the list instead of staying pinned.
        item {
            val navController = LocalNavController.current
            PrimaryButton(
                stringResource(ResourceIds.actionButtonLabel),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = ThemeDimens.dp18,
                        top = ThemeDimens.dp14,
                        end = ThemeDimens.dp18,
                        bottom = ThemeDimens.dp21,
                    )
            ) {
                // Popping back keeps the selections because they already live in the shared view
                // model's tests.
                navController.popBackStack()
            }
        }
    }
}
