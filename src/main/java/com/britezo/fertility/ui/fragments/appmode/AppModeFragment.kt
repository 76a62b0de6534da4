/*
 * Shows a screen where the user toggles pregnancy mode and saves it, then restarts MainActivity.
 * The fragment only renders: it reads the view model's uiState and its mode FormField, and every
 * edit or save goes back through the view model. A Success holding AppModeContent draws the switch
 * and the save button. A Success holding AppModeSaved triggers a single relaunch of MainActivity
 * as a fresh task. Error shows a retry that reruns save, and Loading or Empty show a spinner.
 */
package com.britezo.fertility.ui.fragments.appmode

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.HorizontalSwitch
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.britezo.fertility.R
import com.britezo.fertility.ui.activities.MainActivity
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.ui.view.compose.ErrorScreen
import com.britezo.ovia.utils.error.ErrorUtils
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.ui.fragment.BaseComposeFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class AppModeFragment : BaseComposeFragment() {

    /**
     * Read only at relaunch time, to apply the configured theme to the current activity before it
     * is replaced.
     */
    @Inject
    lateinit var configuration: AppConfig

    /**
     * Scoped to this fragment by viewModels(), so the pending mode and the save result survive
     * configuration changes while the fragment exists.
     */
    private val viewModel: AppModeViewModel by viewModels()

    @Composable
    override fun ComposableContent() {
        AppInfoScreen()
    }

    override fun getScreenName() = "AppModeFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.apply {
            // Set after super.onViewCreated, so the host activity shows this title while the
            // fragment is on screen.
            title = "App mode"
        }
    }

    @Composable
    fun AppInfoScreen(modifier: Modifier = Modifier) {
        // Collects uiState so that each new state recomposes this screen; the branches below cover
        // Error, Loading or Empty, and Success.
        when (val mode = viewModel.uiState.collectAsState().value) {

            is UiState.Error -> {
                // Retry calls save again, which repeats the whole save sequence, including writing
                // the mode to config before the network steps.
                ErrorScreen(
                    error = ErrorUtils.createErrorContent(LocalContext.current),
                    retry = { viewModel.save() },
                )
            }

            is UiState.Loading, is UiState.Empty -> {
                ProgressIndicator()
            }

            is UiState.Success<*> -> {
                when (mode.data) {
                    is AppModeContent -> {
                        Column(
                            modifier = modifier
                                .fillMaxSize()
                                .verticalScroll(rememberScrollState()),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // The switch reflects the unsaved selection held in the view model's
                            // mode field; toggling only edits that field, and nothing is stored
                            // until the save button is pressed.
                            HorizontalSwitch(
                                checked = viewModel.getModeState().value == AppMode.PREGNANCY,
                                onCheckedChange = { isChecked ->
                                    viewModel.getModeState().value = (
                                        if (isChecked) {
                                            // Checked maps to PREGNANCY and unchecked to OVIA, so
                                            // switching off always selects OVIA, whatever mode was
                                            // loaded at start.
                                            AppMode.PREGNANCY
                                        } else {
                                            AppMode.OVIA
                                        }
                                    )
                                },
                                modifier = Modifier.padding(
                                    start = ThemeDimens.switchStartPadding,
                                    top = ThemeDimens.defaultPadding,
                                    end = ThemeDimens.switchEndPadding,
                                ),
                                label = "Enable pregnancy mode",
                                enabled = true,
                                verticalAlignment = Alignment.CenterVertically,
                            )
                            // Pressing save leads the view model to emit AppModeSaved once its
                            // steps finish, and the else branch below reacts to that.
                            PrimaryButton(
                                text = stringResource(R.string.save),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        start = ThemeDimens.defaultPadding,
                                        top = ThemeDimens.sectionSpacing,
                                        end = ThemeDimens.defaultPadding,
                                    ),
                                onClick = { viewModel.save() },
                            )
                        }
                    }
                    else -> {
                        // Any other Success payload renders nothing; only AppModeSaved triggers
                        // the relaunch.
                        if (mode.data is AppModeSaved) {
                            // Keyed on the saved payload, so the relaunch runs once rather than on
                            // every recomposition while this state stays current.
                            LaunchedEffect(mode.data) {
                                requireActivity().setTheme(configuration.appTheme)
                                val intent = Intent(context, MainActivity::class.java)
                                // NEW_TASK combined with CLEAR_TASK drops the existing task, so
                                // MainActivity starts fresh with no back stack leading to this
                                // screen.
                                intent.flags =
                                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                startActivity(intent)
                                // Passing zero for both animations suppresses the transition, so
                                // the restart shows no visible animation.
                                requireActivity().overridePendingTransition(0, 0)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object
}
