/*
 * Renders the personalization consent flow from the view model's UiState. Empty or loading shows a
 * progress indicator, and an error shows an error screen whose action retries save. On success,
 * the action data picks the screen. The interstitial and settings screens both read and write
 * optInState.keyValue and call save to continue.
 */
package com.britezo.ovia.ui.activity.compliance.labcorpondemand

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModelStoreOwner
import coverage.ErrorScreen
import com.dordevan.branding.theme.LocalActivity
import com.dordevan.branding.theme.views.ProgressIndicator
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.utils.error.ErrorUtils

/**
 * The default view model is scoped to the current activity, and the cast throws if LocalActivity
 * is not a ViewModelStoreOwner.
 */
@Composable
fun Content(
    model: LabcorpPersonalizationConsentViewModel = hiltViewModel(
        viewModelStoreOwner = LocalActivity.current as ViewModelStoreOwner
    ),
    onDismiss: () -> Unit,
) {
    val contentState = model.state
        .collectAsState().value

    when (contentState) {
        is UiState.Empty, UiState.Loading -> ProgressIndicator()
        is UiState.Error -> ErrorScreen(
            error = ErrorUtils.createErrorContent(LocalContext.current),
            onAction = model::save
        )
        is UiState.Success<*> -> {
            // Success data must be a LabcorpOnDemandPersonalizationConsentAction, or the cast
            // throws. Unmatched actions fall back to the progress indicator.
            when (contentState.data as LabcorpOnDemandPersonalizationConsentAction) {
                LabcorpOnDemandPersonalizationConsentAction.ShowInterstitial.INSTANCE -> {
                    LabcorpOnDemandPersonalizationConsentInterstitialScreen(
                        consent = model.optInState.keyValue,
                        onConsentChange = { model.optInState.keyValue = it },
                        onContinueClick = model::save,
                    )
                }
                LabcorpOnDemandPersonalizationConsentAction.ShowSettings.INSTANCE -> {
                    // The first action dismisses without saving, and the second saves the toggled
                    // value.
                    LabcorpOnDemandPersonalizationConsentSettingsScreen(
                        consented = model.optInState.keyValue,
                        onConsentToggled = { model.optInState.keyValue = it },
                        onFirstAction = onDismiss,
                        onSecondAction = model::save,
                    )
                }
                LabcorpOnDemandPersonalizationConsentAction.Dismiss.INSTANCE -> onDismiss()
                else -> ProgressIndicator()
            }
        }
    }
}
