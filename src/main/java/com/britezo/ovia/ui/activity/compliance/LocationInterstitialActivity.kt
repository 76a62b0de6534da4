/*
 * Runs a compliance flow on one Compose screen: a location step, then a privacy step with consent
 * switches, then analytics logging and closing. Content reads viewModel.uiState and picks an error
 * dialog, a progress indicator or one of the steps. Dialogs reads viewModel.progressEvents on its
 * own and draws the info dialog over the current step. User actions go to the view model through
 * updateWrapper, openPicker, onContinue and dismissInterstitial, which change the shared uiModel
 * and the two flows that this activity then redraws from. The back button is disabled for as long
 * as the activity is started.
 */
package com.britezo.ovia.ui.activity.compliance

import app.analytics.Analytics
import com.britezo.polonium.ui.activity.WebViewActivity
import res.R

import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle

import com.dordevan.branding.theme.BrandColors
import com.dordevan.branding.theme.BrandDimens
import com.dordevan.branding.theme.BrandTheme
import com.dordevan.branding.theme.BrandTypography
import com.dordevan.branding.theme.appendLink
import com.dordevan.branding.theme.handleLinkClick
import com.dordevan.branding.theme.views.BrandDivider
import com.dordevan.branding.theme.views.BrandProgressIndicator
import com.dordevan.branding.theme.views.ComplianceStates
import com.dordevan.branding.theme.views.InverseButton
import com.dordevan.branding.theme.views.HorizontalSwitch
import com.dordevan.branding.theme.views.PrimaryButton
import com.britezo.ovia.theme.AppTheme
import com.britezo.ovia.ui.view.compose.ComplianceLocationFields
import com.britezo.ovia.ui.view.compose.WhyWeAskDialog
import com.britezo.ovia.ui.fragment.settings.privacy.SecurityPromptView
import com.britezo.ovia.utils.error.ErrorUtils
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent

/**
 * The only finish() calls in this class are in the error dialog callback and in the Completed
 * branch, because BackPressedCallback swallows back presses.
 */
class LocationInterstitialActivity : ComplianceBaseActivity() {

    /**
     * Created lazily on first access and scoped to this activity, so uiModel and both flows
     * survive configuration changes.
     */
    private val viewModel: LocationInterstitialViewModel by viewModels()

    /**
     * Reads progressEvents apart from uiState, so the dialog can appear over any step without
     * changing which step is shown.
     */
    @Composable
    private fun Dialogs() {
        // Only LocationPickerRequest is rendered. Any other content, or a non-showing state,
        // draws nothing.
        when (val state = viewModel.progressEvents.collectAsState().value) {
            is ViewEvent.ShowContentEvent<*> -> {
                // state.type is untyped because the event is ShowContentEvent<*>, so the request
                // type is matched at runtime.
                when (val dialog = state.type) {
                    is LocationPickerRequest -> {
                        // isCountry picks which explanation WhyWeAskDialog gives. Dismissal goes
                        // only through resetProgress, so the dialog stays up until progressEvents
                        // emits something other than a LocationPickerRequest.
                        WhyWeAskDialog(isCountryDialog = dialog.isCountry, onDismiss = { viewModel.resetProgress() })
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }
    /**
     * Builds the highlighted explanation box: a header, then one paragraph with a tappable link
     * and a bold phrase.
     */
    @Composable
    private fun BlockAdditionalInfo() {
        // Captured here because the onClick lambda below runs outside composition and cannot read
        // LocalContext itself.
        val context = LocalContext.current

        Column(
            modifier = Modifier
                .background(
                    color = BrandColors.highlight(),
                    shape = RoundedCornerShape(BrandDimens.cornerRadius())
                )
                .padding(
                    horizontal = BrandDimens.spacingMedium(),
                    vertical = BrandDimens.spacingLarge()
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header uses the link colour and header size, set apart from the body paragraph
            // below it.
            Text(
                stringResource(R.string.location_advantages_header),
                modifier = Modifier.padding(bottom = BrandDimens.spacingMedium()),
                color = BrandColors.linkColor(),
                fontSize = BrandDimens.headerFontSize(),
                fontWeight = FontWeight.Medium

            )
            // The typography body style is turned into a SpanStyle so that withStyle can use it
            // inside buildAnnotatedString.
            val bodyStyle = BrandTheme.typography.body.regular.copy(
                fontSize = BrandDimens.bodyFontSize(),
                lineHeight = BrandDimens.bodyLineHeight()
            ).toSpanStyle()
            // Used below only through addStyle, to make bodyData bold wherever it falls in the
            // paragraph.
            val strokeSpan = SpanStyle(fontWeight = FontWeight.Bold)
            val bodyExploreLocation = stringResource(R.string.location_advantages_body_explore)
            val bodyData = stringResource(R.string.location_advantages_body_data)
            val linkText = stringResource(R.string.location_advantages_body_explore_underline)
            // This is the link target. linkText is what the user sees in the paragraph.
            val bodyExploreLocationUnderlineLink = stringResource(R.string.location_advantages_body_explore_link)
            // The paragraph is split around linkText. For example, "Tap here to explore" with
            // linkText "here" gives startIndex 4 and endIndex 8, so "Tap " is drawn as body,
            // "here" as the link and " to explore" as body.
            val annotatedString = buildAnnotatedString {
                val startIndex = bodyExploreLocation.indexOf(linkText)
                val endIndex = linkText.length + startIndex

                // Styled text is appended in order, so the prefix, link and suffix keep their
                // positions in the final string.
                withStyle(bodyStyle) {
                    append(bodyExploreLocation.substring(0, startIndex))
                }
                withStyle(BrandTypography.bodyLink()) {
                    appendLink(linkText, bodyExploreLocationUnderlineLink)
                }
                withStyle(bodyStyle) {
                    append(bodyExploreLocation.substring(endIndex, bodyExploreLocation.length))
                }

                // The offset is looked up in bodyExploreLocation and applied to the text built
                // above. The -1 check leaves the paragraph without bold when bodyData does not
                // occur in bodyExploreLocation.
                val bodyDataStartIndex = bodyExploreLocation.indexOf(bodyData)
                if (bodyDataStartIndex != -1) {
                    addStyle(strokeSpan, bodyDataStartIndex, bodyDataStartIndex + bodyData.length)
                }
            }

            // The tap offset is resolved against annotatedString, so only taps on the appended
            // link open WebViewActivity. linkText is passed along with the link as its title.
            ClickableText(annotatedString,
                modifier = Modifier.padding(bottom = BrandDimens.spacingSmall()),
                onClick = {
                    annotatedString.handleLinkClick(offset = it) { link ->
                        context.startActivity(
                            Intent(context, WebViewActivity::class.java)
                                .putExtra("url", link)
                                .putExtra("title", linkText)
                        )
                    }
                })
        }
    }
    /**
     * Shared frame for both steps: a full-size column that scrolls vertically, has a screen
     * background and horizontal padding, and shows the logo at 70% of the width before the step's
     * own content.
     */
    @Composable
    private fun ColumnWithLogo(content: @Composable (ColumnScope.() -> Unit)) =
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(BrandColors.screenBackground())
                .padding(horizontal = BrandDimens.spacingLarge())
            .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The logo sits inside the scrolling column, so it scrolls away with the content.
            Image(
                painter = painterResource(id = R.drawable.main_logo),
                contentDescription = stringResource(R.string.cd_header),
                modifier = Modifier
                    .fillMaxWidth(0.7f)
                    .padding(top = BrandDimens.spacingXXLarge())
            )
            content()
        }
    /**
     * The location step. It shows a title, the explanation box, a divider, the country and area
     * fields, and Continue.
     */
    @Composable
    private fun ComplianceLocation(model: LocationInterstitialUiModel, states: ComplianceStates) =
        ColumnWithLogo {
            Text(
                stringResource(R.string.location_advantages_title),
                modifier = Modifier
                    .padding(vertical = BrandDimens.spacingXLarge())
                    .semantics { heading() },
                fontSize = BrandDimens.titleFontSize(),
                fontWeight = FontWeight.Medium
            )
            // The divider is aligned to the start instead of the column's default centring.
            BlockAdditionalInfo()
            BrandDivider(
                Modifier
                    .align(Alignment.Start)
                    .padding(
                        top = BrandDimens.spacingXLarge(),
                        bottom = BrandDimens.spacingLarge()
                    )
            )

            // The fields show model.residenceCountry and model.areaOfResidence and send changes
            // back through the view model, so the displayed values come from the model.
            ComplianceLocationFields(
                model.countries,
                states = states,
                country = model.residenceCountry,
                state = model.areaOfResidence,
                showInfoDialog = { viewModel.openPicker(it) },
                onValueChanged = { isCountry, value ->
                    if (isCountry) {
                        // isCountry sends the new value to the country wrapper. Otherwise it goes
                        // to the area wrapper.
                        viewModel.updateWrapper(model.residenceCountry, value)
                    } else {
                        viewModel.updateWrapper(model.areaOfResidence, value)
                    }
                },
            )
            // This uses the same onContinue as the privacy step's button, so the view model
            // decides from its own state which step or completion comes next.
            PrimaryButton(
                text = stringResource(R.string.continue_button_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = BrandDimens.spacingMedium(),
                        vertical = BrandDimens.spacingXLarge()
                    ),
                onClick = { viewModel.onContinue() }
            )
        }
    companion object

    /**
     * The privacy step. Which switches appear depends on the visibility flags of the three toggle
     * wrappers in the model. Their values are cast to Boolean, so each wrapper is expected to hold
     * a Boolean.
     */
    @Composable
    private fun ComplianceToggles(model: LocationInterstitialUiModel) {
        // The consent state at first composition decides which prompt is shown
        val isConsent1Enabled = remember { model.personalizationToggle.value as Boolean }

        ColumnWithLogo {
            Text(
                stringResource(R.string.advertising_compliance_page_header),
                modifier = Modifier
                    .padding(vertical = BrandDimens.spacingXLarge())
                .semantics { heading() },
                fontSize = BrandDimens.titleFontSize(),
                fontWeight = FontWeight.Medium
            )

            // The personalization switch (consent 1) takes precedence. The sharing switch (consent 2)
            // appears only when it is hidden, and the third-party switch (consent 3) only alongside
            // sharing.
            if (model.personalizationToggle.isVisible) {
                // key restarts this group whenever the toggle value changes. isConsent1Enabled is
                // remembered outside it, so it keeps its first-composition value until
                // ComplianceToggles leaves composition.
                key(model.personalizationToggle.value) {
                    if (isConsent1Enabled) {
                        // A consent already given at first composition shows the returning-user
                        // prompt with the valid icon.
                        SecurityPromptView(
                            R.drawable.ic_form_field_valid,
                            R.string.service_data_sharing_prompt_title_returning_user,
                            R.string.service_data_sharing_prompt_body_returning_user
                        )
                    } else {
                        // A consent not given at first composition shows the new-user prompt with
                        // the invalid icon.
                        SecurityPromptView(
                            R.drawable.ic_form_field_invalid,
                            R.string.service_data_sharing_prompt_title_new_user,
                            R.string.service_data_sharing_prompt_body_new_user
                        )
                    }
                }
                // The switch keeps no state of its own. checked is read from the model on each
                // composition and every change is handed to updateWrapper.
                HorizontalSwitch(
                    checked = model.personalizationToggle.value as Boolean,
                    onCheckedChange = { viewModel.updateWrapper(model.personalizationToggle, it) },
                    modifier = Modifier.padding(
                        start = BrandDimens.spacingXLarge(),
                        top = BrandDimens.spacingMedium(),
                        end = BrandDimens.spacingLarge()
                    ),
                    label = stringResource(R.string.advertising_sdk_sharing_service),
                    verticalAlignment = Alignment.Top
                )
            } else if (model.sharingToggle.isVisible) {
                // This branch is reached only when the personalization toggle is hidden.
                HorizontalSwitch(
                    checked = model.sharingToggle.value as Boolean,
                    onCheckedChange = { viewModel.updateWrapper(model.sharingToggle, it) },
                    modifier = Modifier.padding(
                        top = BrandDimens.spacingSmall(),
                        end = BrandDimens.spacingLarge()
                    ),
                    label = stringResource(R.string.advertising_sdk_sharing_1p),
                    verticalAlignment = Alignment.Top
                )
                if (model.thirdPartyToggle.isVisible) {
                    // Nested under the sharing branch, so a visible thirdPartyToggle is still not
                    // drawn while personalizationToggle is visible.
                    HorizontalSwitch(
                        checked = model.thirdPartyToggle.value as Boolean,
                        onCheckedChange = { viewModel.updateWrapper(model.thirdPartyToggle, it) },
                        modifier = Modifier.padding(
                            top = BrandDimens.spacingMedium(),
                            end = BrandDimens.spacingLarge(),
                            bottom = BrandDimens.spacingXSmall()
                        ),
                        label = stringResource(R.string.advertising_sdk_sharing_3p),
                        verticalAlignment = Alignment.Top
                    )
                }
            }

            // The explanatory answer text is shown under whichever switches are visible, in every
            // case.
            Text(
                text = stringResource(R.string.app_faq_advertising_compliance_answer),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = BrandDimens.spacingXLarge(),
                        top = BrandDimens.spacingMedium(),
                        end = BrandDimens.spacingLarge()
                    ),
                style = TextStyle(
                    fontFamily = BrandTypography.regular(),
                    fontSize = BrandDimens.captionFontSize(),
                    lineHeight = BrandDimens.captionLineHeight()
                ),
            )
            // "Not now" is offered only on the interstitial, where it goes back to the location
            // step. Continue is always shown.
            if (model.showInterstitial) {
                InverseButton(
                    text = stringResource(R.string.not_now_button_title),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = BrandDimens.spacingMedium(),
                            top = BrandDimens.spacingLarge(),
                            end = BrandDimens.spacingMedium()
                        ),
                    onClick = { viewModel.dismissInterstitial() }
                )
            }
            // This is the only way forward from this step. Back presses are swallowed.
            PrimaryButton(
                text = stringResource(R.string.continue_button_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = BrandDimens.spacingMedium(),
                        top = BrandDimens.spacingLarge(),
                        end = BrandDimens.spacingMedium(),
                        bottom = BrandDimens.spacingXLarge()
                    ),
                onClick = { viewModel.onContinue() }
            )
        }
    }
    /**
     * Maps the current uiState to one screen. The model and states are passed in so both steps
     * draw from the same objects.
     */
    @Composable
    private fun Content(model: LocationInterstitialUiModel, states: ComplianceStates) {
        when (val state = viewModel.uiState.collectAsState().value) {
            is UiState.Error -> {
                // The dialog's callback closes the activity, so an error always ends the flow.
                ErrorUtils.showErrorDialog(this, supportFragmentManager) { finish() }
            }
            // Loading and saving clear the state to Empty until the server answers.
            UiState.Loading, UiState.Empty -> {
                // Empty is drawn like Loading, so the screen never goes blank between steps.
                BrandProgressIndicator()
            }
            is UiState.Success<*> -> {
                // Success here must carry a LocationInterstitialUiState. Any other payload makes
                // this cast throw.
                val locationInterstitialState = state.data as LocationInterstitialUiState
                // Each recomposition with a new Success payload swaps the whole step.
                when (locationInterstitialState) {
                    LocationInterstitialUiState.LocationStep -> ComplianceLocation(model, states)
                    LocationInterstitialUiState.PrivacyStep -> ComplianceToggles(model)
                    // This runs when the view model reports completion, after it stored the
                    // values in the config. It records both save events, then closes this screen.
                    LocationInterstitialUiState.Completed -> {
                        // Matches the branch rule in ComplianceToggles: consent 1 alone when
                        // personalization is visible, otherwise consents 2 and 3.
                        val consents = if (model.personalizationToggle.isVisible) {
                            "consent_1"
                        } else {
                            "consent_2_and_3"
                        }
                        // "false" only when personalization is off and at least one of sharing or
                        // third party is off. For example, personalization false, sharing true and
                        // third party false gives "false". Personalization true gives "true"
                        // whatever the other two hold.
                        val optIn = if (!(model.personalizationToggle.value as Boolean) &&
                            (!(model.sharingToggle.value as Boolean) || !(model.thirdPartyToggle.value as Boolean))
                        ) {
                            "false"
                        } else {
                            "true"
                        }
                        // The source label reports whether the view model reached this screen from
                        // the profile (which skips the location step) or as the interstitial.
                        val source = if (viewModel.skipLocation) {
                            "profile"
                        } else {
                            "location_interstitial"
                        }
                        // Keyed on Unit, so the logging and finish run once while Completed stays
                        // in composition, not on each recomposition.
                        LaunchedEffect(Unit) {
                            Analytics.logEventWithParams("AdvertisingConsentSaves", mapOf("consents" to consents, "opt_in_status" to optIn, "source" to source))
                            Analytics.logEvent("LocationInterstitialSaves")
                            // finish() comes after both logEvent calls, so the events are sent
                            // before the activity closes.
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Order matters here: super.onCreate first, then the back callback, then setContent, so the
     * callback is registered before any UI shows.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this activity's lifecycle, so it is removed on destroy. It only intercepts back
        // while the activity is at least started.
        onBackPressedDispatcher.addCallback(this, BackPressedCallback())
        // The two string arrays are read once per onCreate and given to ComplianceStates, which
        // the location fields use.
        val flags = resources.getStringArray(R.array.state_names)
        val limitAdTrackingStrings = resources.getStringArray(R.array.state_abbreviations)
        val states = ComplianceStates(flags, limitAdTrackingStrings)
        // Both composables sit in the same theme. Each collects its own flow, so they recompose
        // independently.
        setContent {
            AppTheme {
                Content(viewModel.uiModel, states)
                Dialogs()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // This fires on every start, including returns from WebViewActivity, not just the first
        // creation.
        Analytics.logEvent("LocationInterstitialViews")
    }
}
