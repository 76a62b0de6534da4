/*
 * Shows a welcome screen built with Compose: a logo, a five-page carousel that turns its own
 * pages, and two buttons that lead to sign-up or log-in. WelcomeScreen stacks Logo, WelcomePager
 * and Buttons in a scrolling column over a background image, and Dialogs is composed beside it to
 * react to the view model's state. A ConfigLoaded result applies the injected config, and an error
 * shows a dialog. Both buttons go through navigateToLogin, which either resumes a signed-in
 * session or logs analytics and opens LoginActivity in the chosen mode. The carousel only turns
 * itself while TalkBack is off, and it stops for good once the user drags it.
 */
package com.britezo.fertility.ui.activities.welcome

import app.analytics.Analytics
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import com.dordevan.branding.theme.bodyFontSize
import com.dordevan.branding.theme.bodyLineHeight
import com.dordevan.branding.theme.brandColor
import com.dordevan.branding.theme.buttonSpacing
import com.dordevan.branding.theme.edgePadding
import com.dordevan.branding.theme.pageContentPadding
import com.dordevan.branding.theme.pagerIndicatorColor
import com.dordevan.branding.theme.pagerTopSpacing
import com.dordevan.branding.theme.screenBackgroundColor
import com.dordevan.branding.theme.screenPadding
import com.dordevan.branding.theme.sectionPadding
import com.dordevan.branding.theme.textPadding
import com.dordevan.branding.theme.toAnnotatedString
import com.dordevan.branding.theme.views.PagerIndicator
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.SecondaryButton
import com.britezo.fertility.R
import com.britezo.ovia.application.AppConfig
import com.britezo.fertility.ui.activities.LoginActivity
import com.britezo.ovia.data.utils.isTalkBackEnabled
import com.britezo.ovia.data.utils.isTalkBackEnabledFlow
import com.britezo.ovia.utils.OviaUtils
import com.britezo.ovia.utils.SessionUtils
import com.britezo.ovia.viewmodel.ViewState
import dagger.hilt.android.AndroidEntryPoint
import dialogs.showErrorDialog
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import oviatheme.OviaUserTheme
import systemui.applyEdgeToEdge

@AndroidEntryPoint
class OviaWelcomeActivity : BaseLoginActivity() {

    /**
     * Hilt fills this during super.onCreate, so it is set before setContent composes Dialogs,
     * which reads it.
     */
    @Inject
    lateinit var config: AppConfig
    /**
     * The view model is scoped to this activity, so the same instance and its uiState survive
     * configuration changes.
     */
    private val viewModel: WelcomeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyEdgeToEdge(this)

        setContent {
            OviaUserTheme(true) {
                WelcomeScreen()
                Dialogs()
            }
        }
    }

    /**
     * The activity keeps the newest intent so that later reads of getIntent see it rather than the
     * one that first started the activity.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    override fun onStop() {
        super.onStop()
        viewModel.cancelJob()
    }

    @Composable
    private fun Buttons(
        modifier: Modifier = Modifier
    ) {
        // The three children are spaced evenly by buttonSpacing. The explanatory text sits between
        // the sign-up and log-in buttons.
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(buttonSpacing),
        ) {
            // This passes isLoginMode = false, so LoginActivity opens in its non-login mode and
            // the try-it-now analytics event is logged.
            PrimaryButton(
                text = stringResource(R.string.welcome_try_log_button),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = screenPadding),
                onClick = { navigateToLogin(isLoginMode = false) }
            )
            Text(
                text = stringResource(R.string.welcome_log_in_button).toAnnotatedString(),
                modifier = Modifier
                    .padding(horizontal = textPadding),
                textAlign = TextAlign.Center
            )
            // Only this button passes isLoginMode = true. The bottom sectionPadding keeps it clear
            // of the content below.
            SecondaryButton(
                text = stringResource(R.string.btn_log_in),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = screenPadding,
                        end = screenPadding,
                        bottom = sectionPadding
                    ),
                onClick = { navigateToLogin(isLoginMode = true) }
            )
        }
    }

    @Composable
    private fun Dialogs() {
        // collectAsState recomposes this function on each new uiState, so the branches below run
        // again on every state change.
        val uiState by viewModel.uiState.collectAsState()

        when {
            uiState is ViewState.Loaded -> {
                // An explicit cast is needed here because uiState is a delegated property, and
                // Kotlin cannot smart-cast a delegated property after the is check.
                val loadedState = uiState as ViewState.Loaded
                // ConfigLoaded is the only loaded payload handled here. Any other payload is left
                // untouched and the state is not reset.
                when (loadedState.data) {
                    ConfigLoaded -> {
                        // The config is applied with the application context, not the activity,
                        // and the state is then reset.
                        OviaUtils.applyConfig(applicationContext, config)
                        viewModel.resetState()
                    }

                    else -> { }
                }
            }

            uiState is ViewState.Error -> {
                // The error dialog goes through the fragment manager. The state is only reset when
                // the user dismisses it.
                showErrorDialog(
                    this,
                    supportFragmentManager,
                    dismissAction = { viewModel.resetState() }
                )
            }
        }
    }

    @Composable
    private fun Logo(
        modifier: Modifier = Modifier
    ) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center,
        ) {
            // The logo is tinted with brandColor, so only the drawable's shape shows. Its content
            // description gives screen readers a label.
            Icon(
                painter = painterResource(R.drawable.ovia_logo_login),
                contentDescription = stringResource(id = R.string.global_ovia),
                modifier = Modifier
                    .padding(top = sectionPadding),
                tint = brandColor
            )
        }
    }

    @Composable
    private fun WelcomePager(
        modifier: Modifier = Modifier
    ) {
        // Remembering keeps the page list and its count (five) fixed across recompositions, so
        // pageCount stays stable for the pager and the modulo below.
        val pages = remember { createPages() }
        val pageCount = remember { pages.size }
        val pagerState = rememberPagerState(
            pageCount = { pageCount }
        )
        // This requester is attached to the spacer above the pager and handed to PagerIndicator
        // together with the page focus requester, which every page shares.
        val imageFocusRequester = remember { BringIntoViewRequester() }
        val previewFocusRequester = remember { FocusRequester() }
        val context = LocalContext.current
        // The flow updates TalkBack state live. The current value is the starting value, so the
        // first composition already knows whether TalkBack is on.
        val isTalkbackEnabled by context
            .isTalkBackEnabledFlow()
            .collectAsState(
                isTalkBackEnabled(context)
            )

        // Keyed on Unit, the effect starts once when the pager enters composition. Both child
        // coroutines are cancelled when it leaves.
        LaunchedEffect(Unit) {
            // Advance to the next page every 3 seconds while TalkBack is off
            val autoscrollJob = launch {
                // Reading the delegated isTalkbackEnabled inside the coroutine fetches its current
                // value each time. If TalkBack is already on, nothing starts, and turning it off
                // later does not start autoscroll.
                if (isTalkbackEnabled) return@launch

                delay(3000)

                while (true) {
                    // The modulo wraps the carousel around. With five pages, currentPage 4 gives
                    // (4 + 1) % 5 = 0, so it returns to the first page.
                    val nextPage = (pagerState.currentPage + 1) % pageCount
                    pagerState.animateScrollToPage(nextPage)
                    // The check comes after each scroll, so TalkBack turning on mid-wait still
                    // lets one more page turn happen before the loop ends.
                    if (isTalkbackEnabled) break
                    delay(3000)
                }
            }

            // Stop autoscrolling once the user starts dragging the pager
            launch {
                // This collector keeps running after the cancel. Autoscroll is never restarted, so
                // a single drag stops it for the life of this composition.
                pagerState.interactionSource.interactions.collect { interaction ->
                    if (interaction is DragInteraction.Start) {
                        autoscrollJob.cancel()
                    }
                }
            }
        }

        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top
        ) {
            Spacer(
                modifier = Modifier
                    .height(pagerTopSpacing)
                    .bringIntoViewRequester(imageFocusRequester)
            )
            // animateContentSize with a stiff spring smooths height changes when pages with
            // different text lengths swap in.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .animateContentSize(
                        animationSpec = spring(
                            stiffness = 1500f,
                            visibilityThreshold = IntSize.VisibilityThreshold
                        )
                    ),
                verticalAlignment = Alignment.Top,
            ) { page ->
                val item = pages[page]
                // Merging descendants makes title and text one accessibility node. The image adds
                // nothing to it because its contentDescription is null. Each page's column is
                // focusable with the shared requester.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .semantics(mergeDescendants = true) { }
                        .focusRequester(previewFocusRequester)
                        .focusable(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(item.title),
                        modifier = Modifier.padding(horizontal = pageContentPadding),
                        color = brandColor,
                        fontSize = bodyFontSize,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        lineHeight = bodyLineHeight,
                    )
                    Text(
                        text = stringResource(item.text),
                        modifier = Modifier.padding(horizontal = pageContentPadding),
                        color = brandColor,
                        fontSize = bodyFontSize,
                        fontWeight = FontWeight.Light,
                        textAlign = TextAlign.Center,
                        lineHeight = bodyLineHeight,
                    )
                    // The picture takes two-thirds of the page width and keeps its aspect ratio
                    // through ContentScale.Fit.
                    Image(
                        painter = painterResource(item.image),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(top = sectionPadding, bottom = pageContentPadding)
                            .fillMaxWidth(0.66f),
                        contentScale = ContentScale.Fit
                    )
                }
            }
            // The indicator receives pageCount, the pager state and both focus requesters, so it
            // is tied to the same page positions and focus targets as the pager above.
            PagerIndicator(
                pageCount = pageCount,
                pagerState = pagerState,
                previewFocusRequester = previewFocusRequester,
                imageFocusRequester = imageFocusRequester,
                indicatorPadding = edgePadding,
                indicatorColor = pagerIndicatorColor
            )
        }
    }

    /**
     * Each entry is built from a drawable and two string resources in positional order. The pager
     * reads them as image, title and text, and the list order is the page order.
     */
    private fun createPages(): List<PageItem> {
        return listOf(
            PageItem(
                R.drawable.welcome_preview_1,
                R.string.welcome_pager_title_1,
                R.string.welcome_pager_text_1
            ),
            PageItem(
                R.drawable.welcome_preview_2,
                R.string.welcome_pager_title_2,
                R.string.welcome_pager_text_2
            ),
            PageItem(
                R.drawable.welcome_preview_3,
                R.string.welcome_pager_title_3,
                R.string.welcome_pager_text_3
            ),
            PageItem(
                R.drawable.welcome_preview_4,
                R.string.welcome_pager_title_4,
                R.string.welcome_pager_text_4
            ),
            PageItem(
                R.drawable.welcome_preview_5,
                R.string.welcome_pager_title_5,
                R.string.welcome_pager_text_5
            )
        )
    }

    /**
     * A signed-in user skips the login flow and logs no analytics. Otherwise, a generic success
     * event is logged first, then one naming the tapped button.
     */
    private fun navigateToLogin(isLoginMode: Boolean) {
        if (SessionUtils.isLoggedIn(this)) {
            SessionUtils.startSession(this)
        } else {
            Analytics.logEvent("SuccessfulWelcomeScreen")
            Analytics.logEvent(if (isLoginMode) "WelcomeLogInTapped" else "WelcomeTryItNowTapped")
            
            // isLoginMode is passed straight through, so the login screen learns which of the two
            // buttons led there.
            val intent = LoginActivity.newIntent(this, isLoginMode)
            startActivity(intent)
        }
    }

    @Composable
    private fun WelcomeScreen() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(screenBackgroundColor)
                .statusBarsPadding()
        ) {
            // The background image is drawn first, so the scrolling column is painted over it.
            Image(
                painter = painterResource(R.drawable.bg_welcome),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = edgePadding,
                        top = edgePadding
                    ),
                contentScale = ContentScale.FillWidth
            )
            // The column scrolls vertically, so the logo, pager and buttons stay reachable on
            // short screens or with large fonts.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Logo(
                    modifier = Modifier.padding(
                        vertical = sectionPadding
                    )
                )
                WelcomePager(
                    modifier = Modifier.padding(
                        vertical = screenPadding,
                    )
                )
                Spacer(modifier = Modifier.weight(0.25f))
                Buttons(
                    modifier = Modifier
                        .padding(
                            bottom = screenPadding
                        )
                )
                Spacer(modifier = Modifier.weight(0.75f))
            }
        }
    }

    companion object
}
