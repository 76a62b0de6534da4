package com.britezo.ovia.ui.activity.compliance

import app.analytics.Analytics
import com.britezo.ovia.application.AppConfig
import res.R
import web.WebActivity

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
import com.britezo.ovia.ui.activity.MainBottomNavActivity
import com.britezo.ovia.ui.view.compose.ComplianceLocationFields
import com.britezo.ovia.ui.view.compose.WhyWeAskDialog
import com.britezo.ovia.ui.fragment.settings.privacy.showSecurityPrompt
import com.britezo.ovia.utils.error.ErrorUtils
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.DialogState

class LocationInterstitialActivity : LocationInterstitialBaseActivity() {

    private val viewModel: LocationInterstitialViewModel by viewModels()

    @Composable
    private fun Dialogs() {
        // Only WhyWeAskDialogType is rendered. Any other dialog type, or a non-showing state,
        // draws nothing.
        when (val state = viewModel.dialogState.collectAsState().value) {
            is DialogState.Showing -> {
                when (val dialog = state.dialog) {
                    is WhyWeAskDialogType -> {
                        // Dismissal goes through the view model so the dialog state is cleared,
                        // not just hidden locally.
                        WhyWeAskDialog(isShowing = dialog.show, onDismiss = { viewModel.dismissDialog() })
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }
    @Composable
    private fun BlockAdditionalInfo() {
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
            Text(
                stringResource(R.string.location_advantages_header),
                modifier = Modifier.padding(bottom = BrandDimens.spacingMedium()),
                color = BrandColors.linkColor(),
                fontSize = BrandDimens.headerFontSize(),
                fontWeight = FontWeight.Medium

            )
            val paragraphStyle1 = BrandTheme.typography.body.regular.copy(
                fontSize = BrandDimens.bodyFontSize(),
                lineHeight = BrandDimens.bodyLineHeight()
            ).toSpanStyle()
            // This bold span is applied afterwards over the bodyData range.
            val strokeSpan = SpanStyle(fontWeight = FontWeight.Bold)
            val bodyExploreLocation = stringResource(R.string.location_advantages_body_explore)
            val bodyData = stringResource(R.string.location_advantages_body_data)
            val linkText = stringResource(R.string.location_advantages_body_explore_underline)
            val bodyExploreLocationUnderlineLink = stringResource(R.string.location_advantages_body_explore_link)
            val annotatedString = buildAnnotatedString {
                // linkText must occur inside bodyExploreLocation. If it is missing, startIndex is
                // -1 and substring(0, -1) throws. For example, with "Tap here to learn" and
                // "here", startIndex is 4 and endIndex is 8. The three pieces are "Tap ", "here"
                // and " to learn".
                val startIndex = bodyExploreLocation.indexOf(linkText)
                val endIndex = linkText.length + startIndex

                withStyle(paragraphStyle1) {
                    append(bodyExploreLocation.substring(0, startIndex))
                }
                withStyle(BrandTypography.bodyLink()) {
                    appendLink(linkText, bodyExploreLocationUnderlineLink)
                }
                withStyle(paragraphStyle1) {
                    append(bodyExploreLocation.substring(endIndex, bodyExploreLocation.length))
                }

                // The bold range is measured in bodyExploreLocation, not in the built string. It
                // only lands correctly while the appended pieces reproduce that text character for
                // character. If bodyData is absent, nothing is bolded.
                val bodyDataStartIndex = bodyExploreLocation.indexOf(bodyData)
                if (bodyDataStartIndex != -1) {
                    addStyle(strokeSpan, bodyDataStartIndex, bodyDataStartIndex + bodyData.length)
                }
            }

            // The tap offset is resolved against annotatedString, so only taps on the appended
            // link open WebActivity. linkText is passed along with the link.
            ClickableText(annotatedString,
                modifier = Modifier.padding(bottom = BrandDimens.spacingSmall()),
                onClick = {
                    annotatedString.handleLinkClick(offset = it) { link ->
                        context.startActivity(
                            WebActivity.newIntent(
                                context,
                                link,
                                linkText
                            )
                        )
                    }
                })
        }
    }
    /**
     * This is the shared scrolling layout for both steps. The logo always comes first, then the
     * caller's content.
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
            Image(
                painter = painterResource(id = R.drawable.main_logo),
                contentDescription = stringResource(R.string.cd_header),
                modifier = Modifier
                    .fillMaxWidth(0.7f)
                    .padding(top = BrandDimens.spacingXXLarge())
            )
            content()
        }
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
            BlockAdditionalInfo()
            BrandDivider(
                Modifier
                    .align(Alignment.Start)
                    .padding(
                        top = BrandDimens.spacingXLarge(),
                        bottom = BrandDimens.spacingLarge()
                    )
            )

            ComplianceLocationFields(
                model.locationStates,
                states = states,
                locationEnabled = model.locationEnabled,
                locationDisabled = model.locationDisabled,
                setLocationToggle = { viewModel.setLocationEnabled(it) },
                onImplicitToggle = { implicitSwitch, value ->
                    if (implicitSwitch) {
                        viewModel.updateValue(model.locationEnabled, value)
                    } else {
                        viewModel.updateValue(model.locationDisabled, value)
                    }
                },
            )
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

    @Composable
    private fun ComplianceToggles(model: LocationInterstitialUiModel) {
        // The consent state at first composition decides which prompt is shown
        val isConsent1Enabled = remember { model.consent1.value }

        ColumnWithLogo {
            Text(
                stringResource(R.string.advertising_compliance_page_header),
                modifier = Modifier
                    .padding(vertical = BrandDimens.spacingXLarge())
                .semantics { heading() },
                fontSize = BrandDimens.titleFontSize(),
                fontWeight = FontWeight.Medium
            )

            // consent1 takes precedence. The consent2 switch appears only when consent1 is hidden,
            // and the consent3 switch only alongside consent2.
            if (model.consent1.visible) {
                key(model.consent1.value) {
                    // isConsent1Enabled is remembered outside this key, so flipping the switch
                    // rebuilds the prompt subtree with the same first-composition choice.
                    if (isConsent1Enabled) {
                        showSecurityPrompt(
                            R.drawable.ic_form_field_valid,
                            R.string.service_data_sharing_prompt_title_returning_user,
                            R.string.service_data_sharing_prompt_body_returning_user,
                            imageTintColor = BrandColors.highlight()
                        )
                    } else {
                        showSecurityPrompt(
                            R.drawable.ic_form_field_invalid,
                            R.string.service_data_sharing_prompt_title_new_user,
                            R.string.service_data_sharing_prompt_body_new_user,
                            imageTintColor = BrandColors.neutral()
                        )
                    }
                }
                HorizontalSwitch(
                    checked = model.consent1.value,
                    onCheckedChange = { viewModel.updateToggle(model.consent1, it) },
                    modifier = Modifier.padding(
                        start = BrandDimens.spacingXLarge(),
                        top = BrandDimens.spacingMedium(),
                        end = BrandDimens.spacingLarge()
                    ),
                    label = stringResource(R.string.advertising_sdk_sharing_service),
                    verticalAlignment = Alignment.Top
                )
            } else if (model.consent2.visible) {
                HorizontalSwitch(
                    checked = model.consent2.value,
                    onCheckedChange = { viewModel.updateToggle(model.consent2, it) },
                    modifier = Modifier.padding(
                        top = BrandDimens.spacingSmall(),
                        end = BrandDimens.spacingLarge()
                    ),
                    label = stringResource(R.string.advertising_sdk_sharing_1p),
                    verticalAlignment = Alignment.Top
                )
                if (model.consent3.visible) {
                    HorizontalSwitch(
                        checked = model.consent3.value,
                        onCheckedChange = { viewModel.updateToggle(model.consent3, it) },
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
            // "Not now" is offered only when the model marks the step skippable. Continue is
            // always shown.
            if (model.isSkippable) {
                InverseButton(
                    text = stringResource(R.string.not_now_button_title),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = BrandDimens.spacingMedium(),
                            top = BrandDimens.spacingLarge(),
                            end = BrandDimens.spacingMedium()
                        ),
                    onClick = { viewModel.onNotNow() }
                )
            }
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
    @Composable
    private fun Content(model: LocationInterstitialUiModel, states: ComplianceStates) {
        when (val state = viewModel.uiState.collectAsState().value) {
            is UiState.Error -> {
                // finish() is handed over as the callback, so the screen closes from the error
                // flow.
                ErrorUtils.showError(this, supportFragmentManager) { finish() }
            }
            UiState.Loading -> {
                BrandProgressIndicator()
            }
            is UiState.Success -> {
                // Success here must carry a LocationInterstitialState. Any other payload makes
                // this cast throw.
                val locationInterstitialState = state.state as LocationInterstitialState
                when (locationInterstitialState) {
                    LocationInterstitialState.Location -> ComplianceLocation(model, states)
                    LocationInterstitialState.Toggles -> ComplianceToggles(model)
                    // This runs when the view model reports completion. It refreshes the shared
                    // config, notifies the main screen, records both save events, then closes this
                    // screen.
                    LocationInterstitialState.Done -> {
                        val config = AppConfig.getInstance()
                        config.prepare()
                        config.update()
                        MainBottomNavActivity.notifyConfigChanged(config)
                        // consent1 being visible means the single-switch layout was shown.
                        // Otherwise the consent2/consent3 layout was shown, matching the branches
                        // in ComplianceToggles.
                        val consents = if (model.consent1.visible) {
                            "consent_1"
                        } else {
                            "consent_2_and_3"
                        }
                        // The result is "false" only when consent1 is off and consent2 or consent3
                        // is also off. For example, false/true/false gives "false", while
                        // false/true/true or any case with consent1 on gives "true".
                        val optIn = if (!model.consent1.value &&
                            (!model.consent2.value || !model.consent3.value)
                        ) {
                            "false"
                        } else {
                            "true"
                        }
                        // The source label reports whether the view model reached this screen from
                        // the profile or as the interstitial.
                        val source = if (viewModel.isProfile()) {
                            "profile"
                        } else {
                            "location_interstitial"
                        }
                        Analytics.logEventWithParams("AdvertisingConsentSaves", mapOf("consents" to consents, "opt_in_status" to optIn, "source" to source))
                        Analytics.logEvent("LocationInterstitialSaves")
                        finish()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this activity's lifecycle, so the callback is dropped when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, BackPressedCallback())
        // Both string arrays are read once per creation and shared by every recomposition through
        // states.
        val flags = resources.getStringArray(R.array.compliance_state_flags)
        val limitAdTrackingStrings = resources.getStringArray(R.array.compliance_ad_tracking_flags)
        val states = ComplianceStates(flags, limitAdTrackingStrings)
        setContent {
            AppTheme {
                // Content draws first and Dialogs second, so a showing dialog sits over the
                // current step.
                Content(viewModel.uiModel, states)
                Dialogs()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // This fires on every start, including returns from WebActivity, not just the first
        // creation.
        Analytics.logEvent("LocationInterstitialViews")
    }
}
