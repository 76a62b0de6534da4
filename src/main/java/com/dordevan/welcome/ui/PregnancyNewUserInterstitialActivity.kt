/*
 * Shows a Compose interstitial whose content follows the view model's UiState: a progress
 * indicator, an error screen, or a welcome header with two choices. A coroutine started in
 * onCreate watches the same state for AppModeUpdatedEvent and runs navigateToMainScreen, which
 * updates preferences and schedules background work but opens no screen. The home activity stack
 * is opened only by settingsUpdateReceiver, which is registered in onCreate and unregistered in
 * onDestroy. Choosing a new goal finishes with RESULT_OK instead.
 */
package com.dordevan.welcome.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.squareup.phrase.Phrase
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ui.applyDefaultSystemBars
import appresources.ImageIds
import appresources.ResourceIds
import coverage.ErrorScreen
import com.britezo.ovia.theme.AppTheme
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.asTitleStyle
import com.dordevan.branding.theme.views.InverseButton
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.tightWrapText
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.application.BaseApplication
import com.britezo.ovia.services.BaseSettingsWorker
import com.britezo.ovia.services.FetchPartnerDataWorker
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.utils.error.ErrorUtils
import javax.inject.Inject
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

class PregnancyNewUserInterstitialActivity : PregnancyNewUserInterstitialActivityBase() {

    private val viewModel: PregnancyNewUserInterstitialViewModel by viewModels()

    /**
     * Used only by navigateToMainScreen, to mark onboarding as passed.
     */
    @set:Inject
    lateinit var config: AppPreferences

    /**
     * Takes a context, a fragment name and optional arguments; startHomeActivities uses it for the
     * "MoreFragment" entry with no arguments.
     */
    @set:Inject
    lateinit var getFragmentIntent: (Context, String, Bundle?) -> Intent

    /**
     * Called only from startHomeActivities, with -1 as the Int argument.
     */
    @set:Inject
    lateinit var getMainActivityIntent: (Context, Int) -> Intent

    // Lifecycle methods

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)

        // Registered before any UI or collector starts, so a matching broadcast received at any
        // point while the activity exists opens the home screens; onDestroy must undo this with
        // the same receiver instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            settingsUpdateReceiver,
            IntentFilter("com.britezo.ovia.settings_updated")
        )
        // Back presses are consumed without leaving the screen
        onBackPressedDispatcher.addCallback { }

        applyDefaultSystemBars()
        setContent {
            AppTheme {
                PregnancyUserNewToOviaInterstitialScreen()
            }
        }
        // This runs until the activity is destroyed, alongside the Compose collector. It only
        // triggers side effects; the UI reacts to the same state separately.
        // A recreated activity skips a success state that the previous instance already acted on.
        val alreadyHandled = savedInstance != null && viewModel.state.value.let {
            // The view model outlives recreation and its state replays the current value to a new
            // collector. If the previous instance already saw Success(AppModeUpdatedEvent), a
            // rotation would otherwise run navigateToMainScreen a second time. Example:
            // savedInstance is non-null and state.value is Success(AppModeUpdatedEvent), so
            // alreadyHandled is true and the replayed value is dropped.
            it is UiState.Success<*> && it.data is AppModeUpdatedEvent
        }
        lifecycleScope.launch {
            // Drops either 1 or 0 values; after the first value, every later AppModeUpdatedEvent
            // success still triggers navigation.
            viewModel.state.drop(if (alreadyHandled) 1 else 0).collect { state ->
                if (state is UiState.Success<*> && state.data is AppModeUpdatedEvent) {
                    navigateToMainScreen()
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so no broadcast can reach an activity that is being
        // torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(settingsUpdateReceiver)
        super.onDestroy()
    }

    // UI Composables

    @Composable
    private fun PregnancyUserNewToOviaInterstitialScreen() {
        // Recomposes on every state change, separately from the side-effect collector in onCreate.
        val uiState by viewModel.state.collectAsState()
        when (uiState) {
            is UiState.Error -> {
                val errorModel = ErrorUtils.createErrorContent(LocalContext.current)
                // The empty callback means the error screen's action does nothing here.
                ErrorScreen(errorModel) {}
            }

            // Empty is treated like Loading, so a state with no data still shows a spinner.
            UiState.Loading, UiState.Empty -> {
                ProgressIndicator()
            }

            is UiState.Success<*> -> {
                // The delegated uiState cannot be smart-cast, so it is cast again; a null payload
                // renders nothing for this frame.
                val event = (uiState as? UiState.Success<*>)?.data ?: return

                // ShowContentEvent shows the choices; AppModeUpdatedEvent keeps a spinner on
                // screen while navigation side effects run; any other payload renders an empty
                // screen.
                when (event) {
                    is ShowContentEvent -> {
                        Content()
                    }

                    is AppModeUpdatedEvent -> ProgressIndicator()

                    else -> {
                        // do nothing
                    }
                }

            }
        }
    }

    @Composable
    private fun WelcomeHeader() {
        // The subtitle fills the bold_ovia and bold_pregnancy placeholders with Phrase, then calls
        // toString, which keeps only the plain text, so no span styling from the inserted strings
        // survives.
        Column(
            modifier = Modifier
                .padding(
                    horizontal = ThemeDimens.dp262,
                    vertical = ThemeDimens.dp19
                )
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Header with title and icon
            val titleStyle = BrandedTheme.typography.headline.asTitleStyle()
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight with fill = false lets a long title shrink and wrap to leave room for the
                // icon, without stretching a short one.
                tightWrapText(
                    text = stringResource(ResourceIds.welcomeTitle),
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .padding(end = ThemeDimens.dp12)
                        .semantics { heading() },
                    style = titleStyle,
                    textAlign = TextAlign.Start
                )

                // A null content description makes the logo decorative, so screen readers skip it.
                Icon(
                    painter = painterResource(id = ImageIds.logo),
                    null,
                    modifier = Modifier
                        .size(ThemeDimens.dp262),
                    tint = ThemeColors.color93
                )
            }

            // Subtitle
            Text(
                text = Phrase.from(LocalContext.current, ResourceIds.welcomeSubtitle)
                    .put("bold_ovia", stringResource(com.britezo.ovia.R.string.welcome_bold_brand))
                    .put("bold_pregnancy", stringResource(com.britezo.ovia.R.string.welcome_bold_pregnancy))
                    .format().toString(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = ThemeDimens.dp12)
                    .semantics { heading() },
                style = BrandedTheme.typography.body,
                textAlign = TextAlign.Start
            )

            // Description
            Text(
                text = stringResource(ResourceIds.welcomeDescription),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = ThemeDimens.dp9,
                        end = ThemeDimens.dp9,
                        bottom = ThemeDimens.dp18
                    ),
                textAlign = TextAlign.Start
            )
        }
    }

    @Composable
    private fun Content() {
        // Background comes before the insets padding, so the colour fills behind the system bars
        // while the text stays inside the safe area; the column scrolls when the header and
        // buttons are taller than the screen.
        Column(
            modifier = Modifier
                .background(ThemeColors.color104)
                .fillMaxHeight()
                .safeDrawingPadding()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Content
            WelcomeHeader()

            // Pregnancy tracking button
            PregnancyTrackingButton {
                // The outcome comes back only through the view model's state, where
                // AppModeUpdatedEvent triggers navigation.
                viewModel.handlePregnancyTrackingSelected()
            }

            ChooseNewGoalButton {
                // No result data is attached; the caller gets only RESULT_OK when the user picks
                // another goal.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    @Composable
    private fun PregnancyTrackingButton(onClick: () -> Unit) {
        PrimaryButton(
            text = stringResource(ResourceIds.pregnancyTrackingButtonLabel),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = ThemeDimens.dp18,
                    end = ThemeDimens.dp18,
                    top = ThemeDimens.dp18,
                    bottom = ThemeDimens.dp14
                ),
            onClick = onClick
        )
    }

    @Composable
    private fun ChooseNewGoalButton(onClick: () -> Unit) {
        InverseButton(
            text = stringResource(ResourceIds.chooseNewGoalButtonLabel),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = ThemeDimens.dp18,
                ),
            onClick = onClick
        )
    }

    // Private Methods

    private fun navigateToMainScreen() {
        // Marks onboarding as passed, enqueues a partner data fetch, runs the application's logout
        // cleanup, enables notifications and schedules the settings worker, in that order. It
        // starts no activity and does not finish this one.
        config.setOnboardingPassed()
        FetchPartnerDataWorker.enqueue(this)
        BaseApplication.getInstance().onLogoutCleanup()
        BaseApplication.getInstance().setNotificationsEnabled(true)
        BaseSettingsWorker.scheduleWork(this)
    }

    /**
     * The broadcast's extras are ignored, and each matching broadcast starts the home stack again.
     */
    private val settingsUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            startHomeActivities()
        }
    }

    private fun startHomeActivities() {
        // startActivities places the last intent on top, so the profile holder is shown first and
        // Back returns to the More screen and then to the main activity.
        val intents = mutableListOf<Intent>(
            getMainActivityIntent(this, -1),
            getFragmentIntent(this, "MoreFragment", null),
            BaseFragmentHolderActivity.createIntent(
                this@PregnancyNewUserInterstitialActivity,
                "ProfileFragment",
            )
        )
        startActivities(intents.toTypedArray())
    }

}
