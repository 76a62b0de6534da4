/*
 * Shows a list of health conditions as checkboxes and returns the number selected to the activity
 * that opened the screen. onViewCreated sets the title, makes the menu action save, and starts
 * loading the list. The screen watches the view model's state and shows a progress indicator, an
 * error screen, the list, or ends the screen. Both the menu action and the bottom button call
 * save. When the state reaches Done, the activity gets RESULT_OK and finishes.
 */
package com.dordevan.profile.healthconditions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import coverage.ErrorScreen
import com.dordevan.branding.theme.buttonPadding
import com.dordevan.branding.theme.dividerColor
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.divider
import com.dordevan.branding.theme.views.PrimaryCheckbox
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.utils.error.ErrorUtils
import kotlinx.collections.immutable.ImmutableList
import resources.R
import app.ui.setupMenu

open class HealthConditionsFragment : HealthConditionsFragmentBase() {

    /**
     * Protected and open, so a subclass can supply another view model; created lazily and scoped
     * to this fragment.
     */
    protected open val viewModel: HealthConditionsViewModel by viewModels()
    override fun getScreenName(): String = "HealthConditionsFragment"

    @Composable
    override fun ComposableContent() {
        HealthConditionsScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.setTitle(R.string.health_conditions_title)
        // The menu action does the same as the save button at the end of the list.
        activity?.setupMenu(this) {
            viewModel.save()
        }
        // Called each time the view is created, including when the view is rebuilt while the view
        // model is kept.
        viewModel.getHealthConditions()
    }

    @Composable
    private fun Content(conditions: ImmutableList<HealthCondition>) {
        // Bottom padding keeps the last row, the save button, clear of the navigation bar.
        val bottomNavPadding = WindowInsets.navigationBars.asPaddingValues()
        LazyColumn(
            contentPadding = bottomNavPadding
        ) {
            items(conditions) { item ->
                Column {
                    PrimaryCheckbox(
                        label = item.name,
                        checked = item.isSelected,
                        onValueChange = { item.isSelected = it }
                    )
                    divider(color = dividerColor)
                }
            }
            // The save button is the last list item, so it scrolls with the conditions.
            item {
                val label = stringResource(R.string.health_conditions_save_label)
                PrimaryButton(
                    text = label,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(buttonPadding),
                    onClick = {
                        viewModel.save()
                    }
                )
            }
        }
    }

    @Composable
    private fun HealthConditionsScreen() {
        // collectAsState redraws this block each time the view model emits a new state.
        when (val state = viewModel.state.collectAsState().value) {
            is UiState.Error -> {
                // A failed save retries the save; any other error reloads the list
                val onRetry = if (state.errorType as? HealthConditionsEvent == HealthConditionsEvent.SaveError.INSTANCE) {
                    viewModel::save
                } else {
                    viewModel::getHealthConditions
                }
                ErrorScreen(
                    ErrorUtils.createErrorContent(LocalContext.current),
                    onAction = onRetry
                )
            }

            // Empty and Loading both show only the progress indicator.
            UiState.Empty, UiState.Loading -> ProgressIndicator()
            is UiState.Success<*> -> {
                // The cast throws if a Success state carries any type other than
                // HealthConditionsContent.
                when (val data = state.data as HealthConditionsContent) {
                    is HealthConditionsContent.Loaded -> Content(data.conditions)
                    is HealthConditionsContent.Done -> {
                        // Hand the number of selected conditions back to the caller
                        val intent = Intent()
                            .putExtra("healthConditionsCount", viewModel.countSelected())
                        // If the fragment is not attached to an activity, no result is set and
                        // nothing finishes.
                        activity?.setResult(Activity.RESULT_OK, intent)
                        activity?.finish()
                    }
                }
            }
        }
    }

    companion object
}
