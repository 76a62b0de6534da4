/*
 * Shows a checkbox list of health conditions driven by the view model's uiState and, once saving
 * ends, returns the selected count to the calling activity. onViewCreated starts the fetch and
 * hooks the back press. renderScreen recomposes on each state emission and picks a progress
 * indicator, the list, an error screen, or finishing the activity. Both the save button and the
 * back press call save() and then clearNativeData(), in that order.
 */
package com.britezo.ovia.ui.fragment.profile.healthconditions

import com.britezo.ovia.ui.fragment.BaseFragment
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import backhandler.observeBackHandler
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.Divider
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.PrimaryCheckbox
import com.dordevan.branding.theme.views.ProgressIndicator
import com.britezo.ovia.R
import com.britezo.ovia.ui.view.compose.ErrorScreen
import com.britezo.ovia.utils.error.ErrorUtils
import com.britezo.ovia.viewmodel.ProfileViewState

/**
 * Lets the user pick health conditions from a checkbox list and save the selection.
 */
open class HealthConditionsFragment : BaseFragment() {
    /**
     * Open and protected, so a subclass can supply a different view model.
     */
    protected open val viewModel by viewModels<HealthConditionsViewModel>()

    @Composable
    private fun renderContent(models: List<HealthCondition>) {
        LazyColumn {
            items(models) { healthCondition ->
                Column {
                    // Toggling writes straight into the condition's selected field; no view model
                    // method is called until save.
                    PrimaryCheckbox(
                        label = healthCondition.label,
                        checked = healthCondition.selected,
                        onValueChange = { healthCondition.selected = it }
                    )

                    Divider(color = ThemeColors.divider)
                }
            }
            // The save button is the last lazy item, so it scrolls into view after every condition
            // row.
            item {
                PrimaryButton(
                    text = stringResource(R.string.save),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(ThemeDimens.contentPadding),
                    onClick = {
                        viewModel.save()
                        viewModel.clearNativeData()
                    }
                )
            }
        }
    }

    @Composable
    private fun renderScreen() {
        // collectAsState subscribes during composition, so each new uiState value re-runs this
        // when.
        when (val state = viewModel.uiState.collectAsState().value) {
            ProfileViewState.LoadingState -> {
                ProgressIndicator()
            }

            is ProfileViewState.Loaded -> {
                // Loaded content is cast without a check; content that is not
                // HealthConditionsContent fails here with a ClassCastException.
                when (val content = state.content as HealthConditionsContent) {
                    is HealthConditionsContent.Models -> renderContent(content.models)

                    is HealthConditionsContent.Done -> {
                        // Hand the number of selected conditions back to the caller and close
                        val intent = Intent().putExtra(
                            "healthConditionsCount",
                            viewModel.countSelectedConditions()
                        )
                        // The result is set before finish so the caller receives the count; if the
                        // fragment has no activity, neither call runs.
                        activity?.setResult(Activity.RESULT_OK, intent)
                        activity?.finish()
                    }
                }
            }

            is ProfileViewState.ErrorState ->
                ErrorScreen(
                    message = ErrorUtils.getMessage(LocalContext.current),
                    onRetry = if ((state.error as? SettingsInputType) == SettingsInputType.Network) {
                        // Only a SettingsInputType.Network error retries through clearAndSave; any
                        // other error, including one that is not a SettingsInputType, retries by
                        // fetching the list again.
                        viewModel::clearAndSave
                    } else {
                        viewModel::fetchHealthConditions
                    }
                )

            else -> Unit
        }
    }

    /**
     * The screen name reported to BaseFragment is the class name constant.
     */
    override fun getScreenName(): String = TAG

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.setTitle(R.string.health_conditions)
        // Back navigation saves and clears in the same order as the save button.
        activity?.let { a ->
            a.observeBackHandler(this) {
                viewModel.save()
                viewModel.clearNativeData()
            }
        }

        // Runs on every view creation, so a recreated view fetches the list again.
        viewModel.fetchHealthConditions()
    }

    @Composable
    override fun ComposableContent() {
        // The fragment's whole Compose UI comes from renderScreen.
        renderScreen()
    }

    companion object {
        private const val TAG = "HealthConditionsFragment"
    }
}
