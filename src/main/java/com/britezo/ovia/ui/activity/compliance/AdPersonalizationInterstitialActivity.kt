/*
 * Shows a full-screen consent interstitial for ad personalization, lets the user set it with a
 * switch, saves the choice, logs it, and closes. Content reads the view model's uiState and picks
 * what to draw: an error screen with retry, a progress spinner, the consent form for Ready, or a
 * one-time analytics log and finish for Saved. The switch, the skip button's visibility and the
 * Saved log all read viewModel.personalization, and only the switch writes it, so save stores
 * whatever the switch held when it ran. Back presses are swallowed, and the shown code closes the
 * screen only through finish in the Saved branch. A view event is logged in onStart.
 */
package com.britezo.ovia.ui.activity.compliance

import app.analytics.Analytics
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.Colors
import com.dordevan.branding.theme.Dimensions
import com.dordevan.branding.theme.TextAnnotations
import com.dordevan.branding.theme.TextStyles
import com.dordevan.branding.theme.views.InverseButton
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.HorizontalSwitch
import com.britezo.ovia.theme.AppTheme
import com.britezo.ovia.ui.view.compose.ErrorScreen
import com.britezo.ovia.utils.error.ErrorUtils
import com.britezo.ovia.viewmodel.UiState
import app.resources.DrawableRes
import resources.StringRes
import com.squareup.phrase.Phrase

/**
 * Hosts a Compose UI; the viewModels delegate scopes the view model to this activity, so the
 * switch value and uiState survive configuration changes such as rotation.
 */
class AdPersonalizationInterstitialActivity : ComplianceBaseActivity() {

    /**
     * Passing true enables the callback at construction, so it takes every system back press and
     * does nothing with it, keeping the user on the screen until they save.
     */
    class BackPressCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() { /* no-op */ }
    }

    companion object {
        /**
         * The header box is as tall as its width divided by this ratio: a 400dp-wide screen gives
         * a 160dp-tall header.
         */
        private const val HEADER_ASPECT_RATIO = 2.5f
        /**
         * The logo fills this share of both the header's width and height: in a 400 by 160dp
         * header its bounds are 280 by 112dp, centered.
         */
        private const val HEADER_LOGO_SIZE_FRACTION = 0.7f
    }

    private val viewModel: AdPersonalizationInterstitialViewModel by viewModels()

    @Composable
    private fun Content() {
        // collectAsState subscribes to uiState, so each new emission recomposes Content and
        // re-runs the when below.
        val state = viewModel.uiState.collectAsState()
        when (val value = state.value) {
            is UiState.Error -> {
                // Retry calls save again with the current opt-in value.
                ErrorScreen(
                    error = ErrorUtils.createErrorContent(LocalContext.current),
                    retry = viewModel::save,
                )
            }
            // Saving clears the state to Empty until the server answers.
            is UiState.Loading, UiState.Empty -> {
                ProgressIndicator()
            }
            is UiState.Success<*> -> {
                // The Success payload is cast to AdPersonalizationUiState, so any other
                // payload type throws ClassCastException here.
                when (value.data as AdPersonalizationUiState) {
                    AdPersonalizationUiState.Ready -> {
                        InterstitialScreen()
                    }
                    AdPersonalizationUiState.Saved -> {
                        // Keyed on Unit, the effect runs once while the Saved branch stays
                        // composed, so recompositions do not log twice. It would run again only if
                        // the state left Saved and then came back.
                        LaunchedEffect(Unit) {
                            // opt_in_status is sent as the string "true" or "false", read from the
                            // same personalization value the switch writes.
                            Analytics.logEventWithParams(
                                "AdvertisingConsentSaves",
                                mapOf(
                                    "consents" to "consent_1",
                                    "opt_in_status" to if (viewModel.personalization.value as Boolean) "true" else "false",
                                    "source" to "consent_1_interstitial",
                                )
                            )
                            // The log call comes before finish, so the consent event is issued
                            // before the activity closes.
                            finish()
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tying the callback to this activity's lifecycle makes it active only while the activity
        // is at least started, and the dispatcher drops it when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, BackPressCallback())

        // Content is the single root, and every screen state is swapped inside it as uiState
        // changes.
        setContent {
            AppTheme {
                Content()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the activity becomes visible, so coming back from the background
        // logs another view. The Saved event, by contrast, is logged once per save.
        Analytics.logEvent("ConsentOneInterstitialViews")
    }

    @Composable
    fun InterstitialScreen(
        modifier: Modifier = Modifier
    ) {
        // The whole column scrolls, so on short screens the user can still reach the buttons at
        // the bottom. Children stack as header, message and switch, security note, then buttons.
        Column(
            modifier = modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Header()
            MainContent()
            SecurityPrompt()
            ButtonSection()
        }
    }

    @Composable
    private fun Header() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(HEADER_ASPECT_RATIO),
            contentAlignment = Alignment.Center
        ) {
            // The photo is decorative, so its null description keeps screen readers from
            // announcing it. Crop scales it to cover the whole box and cuts off what overflows.
            Image(
                painter = painterResource(DrawableRes.ad_consent_photo),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // Later children of a Box draw on top, so the logo sits over the photo, centered by
            // contentAlignment.
            Image(
                painter = painterResource(DrawableRes.brand_lockup),
                contentDescription = stringResource(StringRes.logo_content_description),
                modifier = Modifier.fillMaxSize(HEADER_LOGO_SIZE_FRACTION)
            )
        }
    }

    @Composable
    private fun MainContent() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The heading semantics let accessibility services jump to this text as the screen's
            // heading.
            Text(
                text = stringResource(StringRes.consent_interstitial_main_message),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(Dimensions.contentPadding())
                    .semantics(mergeDescendants = false) { heading() },
                style = TextStyles.heading(),
                textAlign = TextAlign.Center,
            )
            Row(
                modifier = Modifier.padding(horizontal = Dimensions.horizontalPadding()),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the text whatever width the fixed 60dp circle leaves, so long
                // text wraps instead of pushing the icon off screen.
                Text(
                    text = stringResource(StringRes.consent_interstitial_main_privacy),
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = Dimensions.edgePadding(), end = Dimensions.contentPadding()),
                    fontWeight = FontWeight.Medium
                )
                // The end padding comes before clip and background, so it stays outside the circle
                // as a gap. The clip and fill then cover a 60dp circle.
                Column(
                    modifier = Modifier
                        .padding(end = Dimensions.edgePadding())
                        .clip(CircleShape)
                        .background(Colors.iconBackground())
                        .size(60.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        painter = painterResource(id = DrawableRes.baseline_person_24),
                        contentDescription = null,
                        tint = Colors.iconTint()
                    )
                }
            }

            Text(
                text = stringResource(StringRes.consent_interstitial_toggle_main),
                modifier = Modifier.padding(
                    start = Dimensions.iconSize(),
                    top = Dimensions.contentPadding(),
                    end = Dimensions.edgePadding(),
                    bottom = Dimensions.verticalPadding(),
                ),
                lineHeight = Dimensions.lineHeight()
            )
            // The switch writes straight into the view model's personalization, which save and the
            // Saved log both read.
            HorizontalSwitch(
                checked = viewModel.personalization.value as Boolean,
                onCheckedChange = {
                    viewModel.personalization.updateValue(it)
                },
                modifier = Modifier.padding(
                    start = Dimensions.sectionPadding(),
                    top = Dimensions.contentPadding(),
                    end = Dimensions.horizontalPadding()
                ),
                label = stringResource(StringRes.consent_interstitial_toggle_description),
                verticalAlignment = Alignment.Top,
            )
            // Phrase replaces the {bold_text} key in the string resource with the literal marker
            // "[bold]". Phrase throws if the pattern lacks that key or has keys left unfilled.
            val source =
                Phrase.from(LocalContext.current, StringRes.consent_interstitial_explanation)
                    .put("bold_text", "[bold]")
                    .format()
                    .toString()
            // The marked-up text and the settings link label both go to TextAnnotations.annotate,
            // and its result is what the Text below draws.
            val annotatedString = TextAnnotations.annotate(
                source,
                stringResource(StringRes.ad_personalization_link_settings),
            )
            Text(
                text = annotatedString,
                modifier = Modifier.padding(
                    start = Dimensions.textIndent(),
                    top = Dimensions.contentPadding(),
                    end = Dimensions.edgePadding(),
                ),
            )
        }
    }

    @Composable
    private fun SecurityPrompt() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Padding, then background, then padding: the rounded card is inset from the screen
            // edges, and its icon and text are inset inside the card.
            Row(
                modifier = Modifier
                    .padding(horizontal = Dimensions.horizontalPadding(), vertical = Dimensions.contentPadding())
                    .background(Colors.promptBackground(), RoundedCornerShape(Dimensions.cornerRadius()))
                    .padding(Dimensions.contentPadding()),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(id = DrawableRes.baseline_lock_24),
                    contentDescription = null,
                    modifier = Modifier.size(Dimensions.iconSize()),
                    tint = Colors.iconTint()
                )
                // weight(1f) makes the text fill the width the icon leaves, so it wraps inside the
                // card.
                Text(
                    text = stringResource(StringRes.consent_interstitial_screening_confirmation),
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = Dimensions.contentPadding()),
                    lineHeight = Dimensions.lineHeight()
                )
            }
        }
    }

    @Composable
    private fun ButtonSection() {
        // The bottom padding leaves space below the last button, so it does not sit flush with the
        // end of the scroll.
        Column(
            modifier = Modifier
                .padding(bottom = Dimensions.sectionPadding()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Continue is always shown, unlike skip, and saves whatever the switch currently
            // holds, whether on or off.
            PrimaryButton(
                text = stringResource(StringRes.consent_interstitial_continue_button),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = Dimensions.contentPadding(),
                        top = Dimensions.verticalPadding(),
                        end = Dimensions.contentPadding()
                    ),
                onClick = viewModel::save
            )
            // The skip button shows only while opt-in is off, and appears or disappears with
            // animation when the switch changes. It calls the same save as Continue, so skipping
            // saves the opted-out value.
            AnimatedVisibility(visible = !(viewModel.personalization.value as Boolean)) {
                InverseButton(
                    text = stringResource(StringRes.consent_interstitial_skip),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = Dimensions.contentPadding(),
                            top = Dimensions.contentPadding(),
                            end = Dimensions.contentPadding()
                        ),
                    onClick = viewModel::save,
                )
            }
        }
    }
}
