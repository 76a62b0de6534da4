/*
 * Shows a welcome screen for a new pregnancy user that offers two choices: start pregnancy
 * tracking or go back to pick another goal. The composable tree renders the view model's uiState,
 * showing an error view, a spinner or the content, and it also shows a spinner once the state
 * becomes SetupCompleteState. Separately, onViewCreated collects the same flow and runs the
 * setup-finishing steps when that state arrives. A local broadcast receiver, registered in
 * onViewCreated and removed in onDestroyView, opens the main screen with a prepared back stack
 * whenever a settings-updated broadcast arrives.
 */
package com.britezo.fertility.ui.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View

import androidx.activity.addCallback
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.r
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.dordevan.branding.theme.BrandTheme
import com.dordevan.branding.theme.buttonBottomPadding
import com.dordevan.branding.theme.contentPadding
import com.dordevan.branding.theme.headerPadding
import com.dordevan.branding.theme.headerVerticalPadding
import com.dordevan.branding.theme.primaryTextColor
import com.dordevan.branding.theme.screenBackgroundColor
import com.dordevan.branding.theme.textSidePadding
import com.dordevan.branding.theme.textSpacing
import com.dordevan.branding.theme.views.LoadingIndicator
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.SecondaryButton
import com.dordevan.branding.theme.views.StyledText
import com.britezo.fertility.R
import com.britezo.fertility.ui.activities.LoginActivity
import com.britezo.fertility.ui.activities.MainActivity
import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.application.AppSession
import com.britezo.ovia.services.BaseSettingsWorker
import com.britezo.ovia.services.FetchPartnerDataWorker
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.viewmodel.ViewState
import dagger.hilt.android.AndroidEntryPoint
import delegate.AppDelegate
import com.britezo.ovia.utils.error.ErrorUtils
import errorviews.ErrorView
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Hilt fills appDelegate and config when the fragment attaches, so both can be used from
 * onViewCreated onward.
 */
@AndroidEntryPoint
class PregnancyNewUserInterstitialFragment : BaseFragment() {

    /**
     * One receiver object is kept for the fragment's life, so the instance passed to
     * unregisterReceiver is the same one that was registered; the intent's contents are ignored.
     */
    private val settingsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = openMainScreen()
    }

    @Inject
    lateinit var appDelegate: AppDelegate

    @Inject
    lateinit var config: AppConfig

    /**
     * Scoped to this fragment, so the state survives configuration changes and is shared by the
     * composables and the collector in onViewCreated.
     */
    private val viewModel: PregnancyNewUserInterstitialViewModel by viewModels()

    override val screenName: String
        get() = "PregnancyNewUserInterstitialFragment"

    @Composable
    override fun ComposableContent() = PregnancyUserNewToOviaInterstitialScreen()

    @Composable
    private fun PregnancyUserNewToOviaInterstitialScreen() {
        // collectAsState is called with no initial value, so uiState is a StateFlow, and every
        // emission recomposes this screen.
        val viewState by viewModel.uiState.collectAsState()
        when (val state = viewState) {
            is ViewState.Error -> {
                // The error content is built from the context alone, so the error state's own data
                // is not shown, and tapping the error action does nothing here.
                val event = ErrorUtils.createErrorContent(LocalContext.current)
                ErrorView(event = event, actionClick = {})
            }

            is ViewState.Loading -> {
                LoadingIndicator()
            }

            is ViewState.Success -> {
                // For SetupCompleteState the content is replaced by a spinner while the collector
                // in onViewCreated runs finishNewUserSetup.
                when (state.content) {
                    is ContentState -> Content()
                    is SetupCompleteState -> LoadingIndicator()
                }
            }
        }
    }

    @Composable
    private fun Content() {
        Column(
            modifier = Modifier
                .background(screenBackgroundColor)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            WelcomeHeader()

            PregnancyTrackingButton(onClick = { viewModel.handlePregnancyTrackingSelected() })

            // The safe cast means the tap does nothing when the host activity is not a
            // LoginActivity.
            ChooseNewGoalButton(onClick = { (activity as? LoginActivity)?.showSignupPage() })
        }
    }

    @Composable
    private fun WelcomeHeader() {
        Column(
            modifier = Modifier
                .padding(
                    horizontal = headerPadding,
                    vertical = headerVerticalPadding
                )
                .fillMaxWidth(),
            horizontalAlignment = Alignment.g
        ) {
            Row(
                verticalAlignment = Alignment.i,
                horizontalArrangement = Arrangement.b,
                modifier = Modifier.fillMaxWidth()
            ) {
                // weight with fill = false lets the heading shrink to leave room for the icon but
                // never stretch past its text, so the heart stays next to the words.
                StyledText(
                    text = stringResource(id = R.string.pregnancy_interstitial_welcome_header),
                    style = BrandTheme.typography.heading,
                    textAlign = TextAlign.a,
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .padding(end = textSpacing)
                        .semantics {
                            r()
                        }
                )
                // A null contentDescription makes screen readers skip this decorative icon; its
                // size reuses the header padding value.
                Icon(
                    painter = painterResource(id = R.drawable.ic_heart),
                    contentDescription = null,
                    modifier = Modifier.size(headerPadding),
                    tint = primaryTextColor
                )
            }

            Text(
                text = stringResource(id = R.string.pregnancy_interstitial_question),
                textAlign = TextAlign.a,
                style = BrandTheme.typography.paragraph.primary,
                color = primaryTextColor,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = textSpacing)
                    .semantics {
                        r()
                    }
            )

            Text(
                text = stringResource(id = R.string.pregnancy_interstitial_instructions),
                textAlign = TextAlign.a,
                style = BrandTheme.typography.paragraph.secondary,
                color = primaryTextColor,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = textSidePadding,
                        end = textSidePadding,
                        bottom = contentPadding
                    )
            )
        }
    }

    @Composable
    private fun PregnancyTrackingButton(onClick: () -> Unit) {
        PrimaryButton(
            text = stringResource(id = R.string.pregnancy_interstitial_track_pregnancy),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = contentPadding,
                    top = contentPadding,
                    end = contentPadding,
                    bottom = buttonBottomPadding
                ),
            onClick = onClick
        )
    }

    @Composable
    private fun ChooseNewGoalButton(onClick: () -> Unit) {
        SecondaryButton(
            text = stringResource(id = R.string.pregnancy_interstitial_choose_new_goal),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = contentPadding),
            onClick = onClick
        )
    }

    /**
     * Pairs with the registration in onViewCreated, so the receiver never outlives the view and
     * each view creation adds exactly one registration.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(settingsReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LocalBroadcastManager delivers only in-process broadcasts sent with this action string.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(settingsReceiver, IntentFilter("com.britezo.ovia.settings_updated"))

        // Back presses are swallowed while this screen is shown
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) { }

        // The coroutine runs in the view's lifecycle scope, so it is cancelled in onDestroyView. A
        // new StateFlow collector receives the current value first, so a view created while the
        // state is already SetupCompleteState calls finishNewUserSetup again.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect { state ->
                if (state is ViewState.Success && state.content is SetupCompleteState) {
                    finishNewUserSetup()
                }
            }
        }
    }

    /**
     * Runs in a fixed order: it marks setup finished in config, enqueues the partner data fetch,
     * refreshes user data, sets the session flag and schedules settings work. requireContext
     * throws if the fragment is detached, but callers only reach this from the view lifecycle
     * scope, while the fragment is attached.
     */
    private fun finishNewUserSetup() {
        config.markSetupFinished()
        FetchPartnerDataWorker.enqueue(requireContext())
        appDelegate.refreshUserData()
        AppSession.getInstance().setSetupFinished(true)
        BaseSettingsWorker.scheduleWork(requireContext())
    }

    private fun openMainScreen() {
        // startActivities shows the last intent and places the earlier ones beneath it. The user
        // lands on the profile holder, and pressing back goes to the More fragment and then to the
        // main activity.
        val intents = arrayOf<Intent>(
            MainActivity.createIntent(requireContext(), -1),
            MainActivity.createFragmentIntent(requireContext(), "MoreFragment"),
            BaseFragmentHolderActivity.createHolderIntent(requireContext(), "ProfileFragment")
        )
        // If the fragment has already left its activity, the broadcast is dropped and nothing
        // opens.
        activity?.startActivities(intents)
    }

    companion object
}
