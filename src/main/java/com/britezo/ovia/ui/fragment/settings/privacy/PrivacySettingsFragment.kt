/*
 * Shows the ads and privacy consent settings as a Compose screen fed by the view model's uiState
 * flow. ComposableContent calls PrivacySettingsScreen, which collects uiState and shows a spinner
 * while loading. A ModelContent result renders the consent form. A DataSaved result logs one
 * analytics event and wraps the same form in SettingsViews. Every switch change goes to
 * viewModel.updateWrapper with the consent it belongs to, and the button calls viewModel.save. The
 * form shows either the consent1 prompt and switch, or the consent2 and consent3 switches, or no
 * switch at all.
 */
package com.britezo.ovia.ui.fragment.settings.privacy

import com.britezo.ovia.ui.fragment.BaseComposeFragment
import app.analytics.Analytics
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.fragment.app.viewModels
import com.dordevan.branding.theme.bodyFontFamily
import com.dordevan.branding.theme.bodyLineHeight
import com.dordevan.branding.theme.bodyTextSize
import com.dordevan.branding.theme.buttonPadding
import com.dordevan.branding.theme.consentDeniedPromptColor
import com.dordevan.branding.theme.consentGrantedPromptColor
import com.dordevan.branding.theme.contentPaddingEnd
import com.dordevan.branding.theme.contentPaddingStart
import com.dordevan.branding.theme.itemSpacing
import com.dordevan.branding.theme.views.HorizontalSwitch
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.britezo.ovia.ui.fragment.settings.common.DataSaved as SettingsViews
import com.britezo.ovia.ui.fragment.settings.settingsinput.DataSaved
import com.britezo.ovia.ui.fragment.settings.settingsinput.ModelContent
import com.britezo.ovia.viewmodel.UiState
import resources.DrawableRes
import resources.StringRes

class PrivacySettingsFragment : BaseComposeFragment() {
    /**
     * The view model is scoped to this fragment by viewModels(), so uiState and the pending
     * consent values outlive recomposition and configuration changes.
     */
    private val viewModel: PrivacySettingsViewModel by viewModels()

    @Composable
    private fun Content(model: PrivacySettingsModel) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Current value; decides which prompt is shown
            val value = model.consent1.value
            // consent1 takes priority: when it is visible, consent2 and consent3 are never shown.
            // When it is hidden, both consent2 and consent3 must be visible for either switch to
            // appear; if only one is visible, the form shows just the text and the button.
            if (model.consent1.isVisible) {
                // Keyed on the live value, so the prompt group is recreated each time the switch
                // flips, and the branch picked below follows the same live value.
                key(model.consent1.value) {
                    // A true value shows the dancing image with the granted color, and a false
                    // value shows the sleeping image with the denied color.
                    if (value) {
                        SecurityPromptView(
                            DrawableRes.BABY_DANCING,
                            StringRes.TRACK_YOUR_BABY_DEV,
                            StringRes.THERE_ARE_NO_ADS_DEV,
                            background = consentGrantedPromptColor
                        )
                    } else {
                        SecurityPromptView(
                            DrawableRes.BABY_SLEEPING,
                            StringRes.YOU_HAVE_C1_DEV,
                            StringRes.SOME_ADS_WILL_STILL_BE_SEEN_LABEL,
                            background = consentDeniedPromptColor
                        )
                    }
                }
                // The switch sends the new value and the consent1 wrapper it belongs to, so the
                // view model can tell which consent changed.
                HorizontalSwitch(
                    checked = model.consent1.value,
                    onCheckedChange = { value -> viewModel.updateWrapper(model.consent1, value) },
                    modifier = Modifier.padding(
                        start = contentPaddingStart,
                        top = itemSpacing, end = contentPaddingEnd
                    ),
                    label = stringResource(id = StringRes.SHOW_ADS_LABEL),
                    verticalAlignment = Alignment.Top
                )
            } else if (model.consent2.isVisible && model.consent3.isVisible) {
                // consent2 and consent3 each send their own wrapper, so the two switches can be
                // changed independently.
                HorizontalSwitch(
                    checked = model.consent2.value,
                    onCheckedChange = { value -> viewModel.updateWrapper(model.consent2, value) },
                    modifier = Modifier.padding(
                        start = contentPaddingStart,
                        top = itemSpacing, end = contentPaddingEnd
                    ),
                    label = stringResource(
                        id = StringRes.ALLOW_PROMOTION_EMAILS_LABEL
                    ),
                    verticalAlignment = Alignment.Top
                )
                HorizontalSwitch(
                    checked = model.consent3.value,
                    onCheckedChange = { value -> viewModel.updateWrapper(model.consent3, value) },
                    modifier = Modifier.padding(
                        start = contentPaddingStart,
                        top = itemSpacing, end = contentPaddingEnd
                    ),
                    label = stringResource(
                        id = StringRes.ALLOW_PERSONALIZED_ADS_LABEL
                    ),
                    verticalAlignment = Alignment.Top
                )
            }
            // This text and the button below sit outside the visibility branches, so they appear
            // in every case, even when no switch is shown.
            Text(
                text = stringResource(
                    id = StringRes.WE_NOW_NEED_YOUR_CONSENT_BRAND
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = contentPaddingStart,
                        top = itemSpacing, end = contentPaddingEnd
                    ),
                style = TextStyle(
                    fontSize = bodyTextSize,
                    fontFamily = bodyFontFamily,
                    lineHeight = bodyLineHeight
                )
            )
            PrimaryButton(
                text = stringResource(id = StringRes.LOGIN_WITH_GMAIL_BRAND),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = buttonPadding,
                        top = buttonPadding,
                        end = buttonPadding,
                        bottom = itemSpacing
                    )
            ) {
                // save takes no arguments, so it works only from the values the view model already
                // holds through earlier updateWrapper calls.
                viewModel.save()
            }
        }
    }

    @Composable
    private fun PrivacySettingsScreen() {
        // collectAsState recomposes this screen on each emission. Any state that is neither
        // Loading nor Success renders nothing.
        val input = viewModel.uiState.collectAsState().value
        if (input == UiState.Loading) {
            ProgressIndicator()
        } else if (input is UiState.Success<*>) {
            val content = input.data
            if (content is ModelContent) {
                // The cast throws if a ModelContent ever carries a model of another type.
                Content(content.model as PrivacySettingsModel)
            } else if (content is DataSaved) {
                val model = content.model as PrivacySettingsModel
                // The label is chosen by visibility alone. For example, with consent1 hidden it is
                // "consent_2_and_3" even if consent2 or consent3 is also hidden.
                val consents = if (model.consent1.isVisible) {
                    "consent_1"
                } else {
                    "consent_2_and_3"
                }

                // consent1.value is read without checking its visibility. For example, consent1
                // false with consent2 true and consent3 false gives "false", while consent1 true
                // gives "true" whatever the other two hold.
                val optInStatus = if (model.consent1.value) {
                    "true"
                } else if (model.consent2.value && model.consent3.value) {
                    "true"
                } else {
                    "false"
                }

                // Only the DataSaved branch sends this event. It is sent once per saved
                // result, not on each recomposition of this branch.
                LaunchedEffect(content) {
                    // The parameters are sent as strings, and "source" is fixed, which marks every
                    // event from this screen the same way.
                    Analytics.logEventWithParams(
                        "AdvertisingConsentSaves", mapOf(
                            "consents" to consents,
                            "opt_in_status" to optInStatus,
                            "source" to "privacy_settings"
                        )
                    )
                }
                // SettingsViews receives the save result flag, the host activity and a lambda that
                // renders the form again from the saved model, so the switches stay on screen
                // after saving.
                SettingsViews(
                    content.isSuccess,
                    requireActivity()
                ) {
                    Content(content.model)
                }
            }
        }
    }

    /**
     * This fixed string is the name this screen reports to BaseComposeFragment.
     */
    override fun getScreenName(): String = "PrivacySettingsFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The safe call skips setting the title when the fragment has no activity.
        activity?.setTitle(StringRes.ADS_AND_PRIVACY_DEV)
    }

    @Composable
    override fun ComposableContent() {
        // All of the UI comes from this entry point, so the loading, form and saved states are all
        // handled inside PrivacySettingsScreen.
        PrivacySettingsScreen()
    }

    companion object
}
