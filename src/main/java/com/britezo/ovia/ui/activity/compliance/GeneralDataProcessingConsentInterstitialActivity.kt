/*
 * Shows a full-screen consent screen with a required consent switch, linked agreement text, a
 * security note and a submit button, and draws whatever the view model's state holds. Content
 * collects viewModel.state and picks the screen. In ShowContent it stacks the logo header,
 * MainContent, SecurityPrompt and ButtonSection. The button calls viewModel.onContinue, and a
 * Success result notifies the application, logs an event and finishes the activity. An Error shows
 * an error screen whose action calls onContinue again, and Empty or Loading show a spinner. Back
 * presses are swallowed, so the only finish() here follows a saved consent.
 */
package com.britezo.ovia.ui.activity.compliance

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.logoHeader
import com.dordevan.branding.theme.views.textRequiredFields
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.utils.PhraseLinkifierCompose
import com.britezo.ovia.viewmodel.UiState
import app.analytics.Analytics
import app.ui.applyDefaultSystemBars
import com.britezo.ovia.theme.AppTheme
import coverage.ErrorScreen
import app.resources.DrawableRes
import app.resources.StringRes
import app.resources.StringRes2
import com.britezo.ovia.utils.error.ErrorUtils

class GeneralDataProcessingConsentInterstitialActivity : GeneralDataProcessingConsentInterstitialBaseActivity() {
    /**
     * Obtained through viewModels(), so the view model is scoped to this activity and outlives
     * configuration changes; the consent value and state survive rotation.
     */
    private val viewModel: GeneralDataProcessingConsentInterstitialViewModel by viewModels()

    @Composable
    private fun ButtonSection() {
        // navigationBarsPadding keeps the button above the system navigation bar, with the extra
        // bottom padding added on top of that inset.
        val modifier = Modifier
            .padding(bottom = ThemeDimens.dp18)
            .navigationBarsPadding()

        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val buttonModifier = Modifier.fillMaxWidth()
                .padding(start = ThemeDimens.dp14, top = ThemeDimens.dp9, end = ThemeDimens.dp14)
            // The click does no checking of its own; whether consent is set, and what happens if
            // it is not, is left to viewModel.onContinue.
            PrimaryButton(
                text = stringResource(StringRes.submitButtonLabel),
                modifier = buttonModifier,
                onClick = {
                    viewModel.onContinue()
                }
            )
        }
    }


    @Composable
    private fun Content() {
        // collectAsState recomposes Content on every new state, so each emission swaps the whole
        // screen between content, error and progress.
        when (val state = viewModel.state.collectAsState().value) {
            is UiState.Success<*> -> {
                // A Success must carry a GeneralDataProcessingConsentInterstitialState; any other
                // data type makes this cast throw.
                when (state.data as GeneralDataProcessingConsentInterstitialState) {
                    GeneralDataProcessingConsentInterstitialState.ShowContent.INSTANCE -> {
                        InterstitialScreen()
                    }

                    GeneralDataProcessingConsentInterstitialState.Success.INSTANCE -> {
                        // LaunchedEffect keyed on Unit runs once while this branch stays in
                        // composition, so recompositions in the Success state do not repeat the
                        // notify, log and finish sequence.
                        LaunchedEffect(Unit) {
                            OviaApplication.getInstance().onGeneralDataProcessingConsentSaved()
                            Analytics.logEvent("GeneralDataProcessingInterstitialSaved")
                            finish()
                        }
                    }
                }
            }

            is UiState.Error -> {
                // The error content is built from the context alone; the error held by the state
                // is not read.
                val lastError = ErrorUtils.createErrorContent(LocalContext.current)
                // The retry action reuses onContinue, so a retry resubmits the current consent
                // value.
                ErrorScreen(error = lastError, onAction = { viewModel.onContinue() })
            }

            is UiState.Empty, UiState.Loading -> {
                // Empty is treated the same as Loading, so the screen shows a spinner until the
                // first real state arrives.
                ProgressIndicator()
            }

        }
    }


    @Composable
    private fun InterstitialScreen(modifier: Modifier = Modifier) {
        // verticalScroll lets the stacked sections scroll on small screens; the order of the calls
        // below sets their order from top to bottom.
        Column(
            modifier = modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            logoHeader()
            MainContent()
            SecurityPrompt()
            ButtonSection()
        }
    }

    @Composable
    private fun MainContent() {

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier.padding(
                    horizontal = ThemeDimens.dp12,
                    vertical = ThemeDimens.dp14,
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the title all the row width left over beside the fixed 60dp
                // icon circle, so long titles wrap instead of pushing the icon off screen.
                Text(
                    text = stringResource(StringRes.interstitialTitle),
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = ThemeDimens.dp16, end = ThemeDimens.dp14)
                )
                // The end padding comes before clip and background, so it stays outside the circle
                // as a margin and is not filled with the circle's color.
                Column(
                    modifier = Modifier
                        .padding(end = ThemeDimens.dp16)
                        .clip(shape = CircleShape)
                        .background(ThemeColors.color46)
                        .size(60.dp),
                    verticalArrangement = Arrangement.Center,

                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        painter = painterResource(
                            DrawableRes.consentHeaderIcon
                        ),
                        contentDescription = null,
                        tint = ThemeColors.color15
                    )
                }
            }

            textRequiredFields(
                Modifier.padding(start = ThemeDimens.dp12)
            )

            // The same support email resource is used twice: as the visible link text and, once
            // resolved, as the target of the mailto link.
            val localSupport = StringRes.supportEmail
            val emailLabel = stringResource(localSupport)

            // Each addLink call returns the linkifier, so the privacy link and the email link are
            // chained onto the one consentAgreement phrase.
            val linkifier = PhraseLinkifierCompose(StringRes.consentAgreement).addLink(
                key = "privacy",
                linkData = PhraseLinkifierCompose.ComposeLinkData(
                    linkText = StringRes.privacyPolicyLinkText,
                    linkUrl = stringResource(StringRes.privacyPolicyUrl)
                )
            ).addLink(
                key = "email",
                linkData = PhraseLinkifierCompose.ComposeLinkData(
                    localSupport,
                    "mailto:$emailLabel"
                )
            )

            val switchModifier = Modifier.padding(
                start = ThemeDimens.dp18,
                top = ThemeDimens.dp14,
                end = ThemeDimens.dp12
            )
            // The switch reads and writes viewModel.consent.value directly, so the checked state
            // lives in the view model rather than in composition. The error text shows according
            // to consent.isExpanded, and markRequired flags the field as required.
            linkifier.SwitchWithLinkedClickableText(
                value = viewModel.consent.value,
                onCheckChanged = {
                    viewModel.consent.value = it
                },
                modifier = switchModifier,
                isError = viewModel.consent.isExpanded,
                errorText = stringResource(
                     StringRes2.dataRequiredError
                ),
                markRequired = true
            )
        }
    }

    @Composable
    private fun SecurityPrompt() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The first padding acts as an outer margin around the rounded box. The background
            // then fills the box, and the second padding spaces the icon and text inside it.
            Row(
                modifier = Modifier
                    .padding(
                        horizontal = ThemeDimens.dp12,
                        vertical = ThemeDimens.dp14,
                    )
                    .background(
                        shape = RoundedCornerShape(ThemeDimens.dp41),
                        color = ThemeColors.color10
                    )
                    .padding(ThemeDimens.dp14),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(DrawableRes.securityIcon),
                    contentDescription = null,
                    modifier = Modifier.size(ThemeDimens.dp21),
                    tint = ThemeColors.color15
                )
                Text(
                    text = stringResource(StringRes.securityPromptText),
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = ThemeDimens.dp14),
                    lineHeight = ThemeDimens.sp21,
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback is enabled from the start and tied to this activity's lifecycle. It
        // consumes every back press, so the screen cannot be dismissed that way.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                //no op
            }
        })
        applyDefaultSystemBars()
        setContent {
            AppTheme {
                Content()
            }
        }
    }

    /**
     * onStart runs each time the activity becomes visible, including on return from the
     * background, so this event can be logged several times per activity instance.
     */
    override fun onStart() {
        super.onStart()
        Analytics.logEvent("GeneralDataProcessingInterstitialViews")
    }

    companion object
}
