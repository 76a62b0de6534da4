/*
 * Builds the welcome screen: a scrolling column with a logo, a cross-fading headline and an image
 * carousel, above a hazed bottom bar with create-account and log-in buttons. WelcomeScreen creates
 * five pages and one PagerState, which it shares with Headline and WelcomeCarousel, so the text
 * and the image always show the same page. The logo and headline report their measured heights
 * back into state, and calculateCarouselHeight turns those heights into the carousel's image size.
 * CarouselAutoScroll advances the pager every three seconds until a drag, an indicator click or
 * TalkBack stops it. The create-account button opens a dialog whose two buttons lead to log-in or,
 * after a short delay, registration.
 */
package com.dordevan.welcome.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import androidx.compose.ui.zIndex
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.TextStyles
import com.dordevan.branding.theme.views.PagerIndicators
import com.dordevan.branding.theme.views.RoundedInverseButton
import com.dordevan.branding.theme.views.RoundedPrimaryButton
import com.dordevan.branding.theme.views.bottomHaze
import com.britezo.ovia.data.utils.isTalkBackEnabledFlow
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeSource
import resources.DrawableIds
import appresources.ResourceIds
import app.analytics.Analytics
import model.OnboardingPage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Floor for the carousel image size, used until the logo and headline are measured and whenever
 * the space left over is smaller.
 */
private val minCarouselHeight = ThemeDimens.dp14
/**
 * Vertical space the carousel needs beyond its image: the first three terms match the carousel
 * Column's top and bottom padding and the pager's bottom padding, and the sum is subtracted from
 * the available height.
 */
private val verticalContentPadding =
  ThemeDimens.dp12 + ThemeDimens.dp18 + ThemeDimens.dp11 + ThemeDimens.dp9

/**
 * Subtracted from the screen width so the carousel image never fills the width edge to edge.
 */
private val horizontalContentPadding = ThemeDimens.dp21 + ThemeDimens.dp21

/**
 * The caller's modifier comes first in the chain, so an onSizeChanged passed in measures the logo
 * together with its dp40 vertical padding, and the carousel math counts that padding.
 */
@Composable
private fun LogoArea(modifier: Modifier = Modifier) {
  Image(
    painter = painterResource(id = DrawableIds.logo),
    contentDescription = stringResource(ResourceIds.logoContentDescription),
    modifier = modifier
      .fillMaxWidth()
      .padding(vertical = ThemeDimens.dp40)
      .size(
        width = ThemeDimens.dp21,
        height = ThemeDimens.dp27
      )
      .height(IntrinsicSize.Max),
    alignment = Alignment.Center,
  )
}

/**
 * Shows the pager of page images, each on a circle of diameter headerHeight, with indicators
 * below, and runs auto-scroll until the first user interaction.
 */
@Composable
private fun WelcomeCarousel(
  items: ImmutableList<OnboardingPage>,
  state: PagerState,
  headerHeight: Dp,
  modifier: Modifier = Modifier,
) {
  val resources = LocalResources.current
  val focusRequester = remember { FocusRequester() }
  val bringIntoViewRequester = remember { BringIntoViewRequester() }
  // Starts true, and onUserInteraction only ever sets it to false, so once stopped, auto-scroll
  // stays off for as long as this composable stays in composition.
  val isAutoScrolling = remember { mutableStateOf(true) }
  val onUserInteraction = { isAutoScrolling.value = false }
  // Receives the plain Boolean, so when it turns false the keyed effect inside restarts and ends
  // the scroll loop.
  CarouselAutoScroll(
    state = state,
    itemsSize = items.size,
    isAutoScrolling = isAutoScrolling.value,
    onUserInteraction = onUserInteraction
  )

  Column(
    modifier = modifier
      .fillMaxWidth()
      .padding(top = ThemeDimens.dp12, bottom = ThemeDimens.dp18),
    verticalArrangement = Arrangement.Center,
  ) {
    HorizontalPager(
      state = state,
      modifier = Modifier
        .fillMaxWidth()
        .padding(bottom = ThemeDimens.dp11),
    ) { index ->
      val page = items[index]
      // Each page merges its children into one node that reads title and description together. All
      // pages share one FocusRequester, which PagerIndicators also receives.
      Box(
        modifier = Modifier
          .fillMaxWidth()
          .semantics(mergeDescendants = true) {
            contentDescription =
              "${resources.getString(page.titleRes)}, ${resources.getString(page.descriptionRes)}"
          }
          .focusRequester(focusRequester)
          .focusable(),
        contentAlignment = Alignment.Center,
      ) {
        // The circle is drawn first and the cropped image over it, both headerHeight tall, so the
        // circle's size follows the computed carousel height.
        Box(
          modifier = Modifier
            .size(headerHeight)
            .background(ThemeColors.color103, CircleShape)
        )
        Image(
          painter = painterResource(id = page.imageRes),
          contentDescription = null,
          contentScale = ContentScale.Crop,
          modifier = Modifier
            .fillMaxWidth()
            .height(headerHeight)
            .padding(horizontal = ThemeDimens.dp41)
        )
      }
    }
    // An indicator click counts as user interaction and stops auto-scroll.
    PagerIndicators(
      items.size,
      state,
      focusRequester,
      bringIntoViewRequester,
      onClick = onUserInteraction,
    )
  }
}

/**
 * Entry point for the screen; onLogin is called from the bottom bar's log-in button and from the
 * dialog's primary button, while onRegister is reached only through the dialog's secondary button.
 */
@Composable
fun WelcomeScreen(
  onRegister: () -> Unit,
  onLogin: () -> Unit,
) {
  // The pageCount lambda reads items.size, so the pager has five pages.
  val items = persistentListOf(
    OnboardingPage(ResourceIds.page1Title, ResourceIds.page1Description, DrawableIds.page1Image),
    OnboardingPage(ResourceIds.page2Title, ResourceIds.page2Description, DrawableIds.page2Image),
    OnboardingPage(ResourceIds.page3Title, ResourceIds.page3Description, DrawableIds.page3Image),
    OnboardingPage(ResourceIds.page4Title, ResourceIds.page4Description, DrawableIds.page4Image),
    OnboardingPage(ResourceIds.page5Title, ResourceIds.page5Description, DrawableIds.page5Image),
  )
  val pagerState = rememberPagerState(pageCount = { items.size })
  // Both start at 0.dp, which calculateCarouselHeight treats as not yet measured.
  var logoHeight by remember { mutableStateOf(0.dp) }
  var headlineHeight by remember { mutableStateOf(0.dp) }
  val density = LocalDensity.current
  val hazeState = remember { HazeState() }
  // Set by the bottom bar's create-account button and cleared by every dialog action.
  var showLoginDialog by remember { mutableStateOf(false) }
  val scope: CoroutineScope = rememberCoroutineScope()
  // The content Box is the haze source, so the bottom bar blurs whatever scrolls beneath it.
  Scaffold(
    bottomBar = {
      BottomArea(
        onCreateAccount = { showLoginDialog = true },
        onLogin = onLogin,
        hazeState = hazeState,
        modifier = Modifier.safeDrawingPadding(),
      )
    },
    containerColor = BrandedTheme.colors.background,
  ) { paddingValues ->
    Box(
      modifier = Modifier
        .hazeSource(hazeState)
        .fillMaxSize()
    ) {
      BoxWithConstraints {
        // Recomputed when the logo or headline height, the constraints or the insets change.
        val carouselHeight = remember(logoHeight, headlineHeight, maxHeight, maxWidth, paddingValues) {
          calculateCarouselHeight(
            maxHeight,
            maxWidth,
            logoHeight,
            headlineHeight,
            paddingValues.calculateTopPadding(),
            paddingValues.calculateBottomPadding(),
          )
        }
        // Scaffold insets are applied as spacers inside the scrolling column, not as padding on
        // it, so content can scroll under the bottom bar.
        Column(
          modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .verticalScroll(rememberScrollState()),
          horizontalAlignment = Alignment.CenterHorizontally,
        ) {
          Spacer(modifier = Modifier.height(paddingValues.calculateTopPadding()))
          // Pixel heights are converted to dp with the current density; each change alters a key
          // of carouselHeight and triggers a recompute.
          LogoArea(
            modifier = Modifier.onSizeChanged { size ->
              logoHeight = with(density) { size.height.toDp() }
            }
          )
          Headline(
            items = items,
            state = pagerState,
            modifier = Modifier.onSizeChanged { size ->
              headlineHeight = with(density) { size.height.toDp() }
            },
          )
          // weight(1f) lets the carousel take the column height left after the logo and headline.
          WelcomeCarousel(
            items = items,
            state = pagerState,
            headerHeight = carouselHeight,
            modifier = Modifier.weight(1f),
          )
          Spacer(modifier = Modifier.height(paddingValues.calculateBottomPadding()))
        }
      }
    }
  }
  // The dialog is composed outside the Scaffold and only while the flag is true.
  if (showLoginDialog) {
    // The primary button hides the dialog, calls onLogin and logs an event, in that order.
    CreateAccountDialog(
      onDismiss = { showLoginDialog = false },
      onPrimaryClick = {
        showLoginDialog = false
        onLogin()
        Analytics.logEvent("LogInTapped")
      },
      onSecondaryClick = {
        scope.launch {
          // Hiding the dialog first and waiting 200 ms lets it leave the screen before
          // registration opens; the coroutine runs in the screen's remembered scope, so it is not
          // cancelled when the dialog leaves composition. The analytics event below is logged at
          // once, before onRegister runs.
          showLoginDialog = false
          delay(200)
          onRegister()
        }
        Analytics.logEvent("CreateAccountTapped")
      }
    )
  }
}

/**
 * Two full-width buttons, dp12 apart; zIndex 1 draws the bar above the content, and bottomHaze is
 * given the haze state and the background color.
 */
@Composable
private fun BottomArea(
  onCreateAccount: () -> Unit,
  onLogin: () -> Unit,
  hazeState: HazeState,
  modifier: Modifier = Modifier

) {
  Column(
    modifier = modifier
      .bottomHaze(hazeState, BrandedTheme.colors.background)
      .fillMaxWidth()
      .zIndex(1f)
      .padding(horizontal = ThemeDimens.dp21)
      .padding(vertical = ThemeDimens.dp12),
    horizontalAlignment = Alignment.CenterHorizontally,
    verticalArrangement = Arrangement.spacedBy(ThemeDimens.dp12)
  ) {
    RoundedPrimaryButton(
      text = stringResource(id = ResourceIds.createAccount),
      onClick = onCreateAccount,
      modifier = Modifier.fillMaxWidth(),
    )
    RoundedInverseButton(
      text = stringResource(id = ResourceIds.logIn),
      onClick = onLogin,
      modifier = Modifier.fillMaxWidth(),
    )
  }
}

/**
 * Runs three effects: one stops auto-scroll when TalkBack is on, one stops it on a drag, and one
 * pages forward on a timer while isAutoScrolling is true.
 */
@Composable
private fun CarouselAutoScroll(
  state: PagerState,
  itemsSize: Int,
  isAutoScrolling: Boolean,
  onUserInteraction: () -> Unit
) {
  val context = LocalContext.current
  LaunchedEffect(Unit) {
    // collectLatest reacts to every TalkBack state the flow emits; a true value calls
    // onUserInteraction.
    context.isTalkBackEnabledFlow().collectLatest { enabled ->
      if (isAutoScrolling && enabled) onUserInteraction()
    }
  }
  LaunchedEffect(state) {
    // Only a drag start in the pager's interaction source counts; other interactions are ignored.
    state.interactionSource.interactions.collect { interaction ->
      if (interaction is DragInteraction.Start) {
        onUserInteraction()
      }
    }
  }
  // Keyed on isAutoScrolling, so when it becomes false the running loop is cancelled, along with
  // any pending delay or animation, and the new run returns at once.
  LaunchedEffect(isAutoScrolling, state) {
    if (!isAutoScrolling) return@LaunchedEffect
    // The first page stays on screen for three seconds before the first advance.
    delay(3000L)
    val lastIndex = itemsSize - 1
    while (isAutoScrolling) {
      val nextPage = state.currentPage + 1
      // With five items lastIndex is 4: on page 4, nextPage 5 exceeds it and the pager jumps back
      // to page 0 with the default animation; on pages 0 to 3 it moves forward with a 300 ms
      // linear tween.
      if (nextPage > lastIndex) {
        state.animateScrollToPage(0)
      } else {
        state.animateScrollToPage(
          nextPage,
          animationSpec = tween(durationMillis = 300, easing = LinearEasing),
        )
      }
      if (!isAutoScrolling) break
      delay(3000L)
    }
  }
}

/**
 * Stacks every page's title and description in one Box and shows only the current page's, fading
 * the old one out before the new one fades in.
 */
@Composable
private fun Headline(
  items: ImmutableList<OnboardingPage>,
  state: PagerState,
  modifier: Modifier = Modifier,
) {
  // derivedStateOf makes readers recompose only when the page index changes, not on every scroll
  // offset.
  val currentPage by remember { derivedStateOf { state.currentPage } }
  // Maps each page index to a target alpha; at first only the current page has 1f.
  val alphaValues = remember {
    mutableStateOf(items.indices.associateWith { index ->
      if (index == currentPage) 1f else 0f
    })
  }
  // Example: moving from page 1 to 2 sets page 1's target to 0f, waits 200 ms, then sets page 2 to
  // 1f. If the page changes again within those 200 ms, this run is cancelled before the last step,
  // so a page passed through quickly never fades in.
  LaunchedEffect(currentPage) {
    try {
      alphaValues.value.keys.forEach { key ->
        if (key != currentPage && alphaValues.value[key] == 1f) {
          // Each change writes a new map copy, so the state sees a new value and recomposes.
          alphaValues.value = alphaValues.value.toMutableMap().apply { this[key] = 0f }
        }
      }
      delay(200)
      alphaValues.value =
        alphaValues.value.toMutableMap().apply { this[currentPage] = 1f }
    } catch (e: CancellationException) {
      // A newer page change restarts this effect.
    }
  }
  // The headlines are stacked and cross-faded; they read as one node.
  Box(
    modifier = modifier
      .fillMaxWidth()
      .semantics(mergeDescendants = true) { },
  ) {
    items.forEachIndexed { index, page ->
      val targetAlpha = alphaValues.value[index] ?: 0f
      // The fade-out takes 200 ms, matching the effect's delay, so the new headline starts its 100
      // ms fade-in only after the old one is gone.
      val alpha by animateFloatAsState(
        targetValue = targetAlpha,
        animationSpec = tween(durationMillis = if (targetAlpha == 1f) 100 else 200),
        label = "header alpha $index",
      )
      // Pages other than the current one have their semantics cleared, so the merged node reads
      // only the visible headline.
      Box(
        modifier = Modifier.alpha(alpha)
          .then(if (index != currentPage) Modifier.clearAndSetSemantics { } else Modifier)
      ) {
        Column(
          modifier = Modifier.fillMaxWidth(),
          horizontalAlignment = Alignment.CenterHorizontally,
        ) {
          Text(
            text = stringResource(id = page.titleRes),
            style = TextStyles.emphasized(BrandedTheme.typography.headline),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier
              .padding(
                start = ThemeDimens.dp41,
                end = ThemeDimens.dp41,
              ),
          )
          // Uses the same dp41 side padding as the title; the dp21 bottom padding spaces the text
          // from the carousel below.
          Text(
            text = stringResource(id = page.descriptionRes),
            style = BrandedTheme.typography.body,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(
              start = ThemeDimens.dp41,
              end = ThemeDimens.dp41,
              bottom = ThemeDimens.dp21,
            ),
          )
        }
      }
    }
  }
}

private fun calculateCarouselHeight(
  maxHeight: Dp,
  maxWidth: Dp,
  logoHeight: Dp,
  headlineHeight: Dp,
  topPadding: Dp,
  bottomPadding: Dp,
): Dp {
  // Until logo and headline are measured, the carousel keeps its minimum height.
  if (logoHeight != 0.dp && headlineHeight != 0.dp) {
    // Example: on an 800 dp tall screen with a 120 dp logo, 150 dp headline, 24 dp top inset and
    // 100 dp bottom inset, 406 dp minus verticalContentPadding is left; a negative or small result
    // is raised to minCarouselHeight.
    val availableHeight =
      (maxHeight - logoHeight - headlineHeight - topPadding - bottomPadding - verticalContentPadding)
        .coerceAtLeast(minCarouselHeight)
    // The smaller of the width limit and the height limit wins, so the image fits both the
    // screen's width and the space left over.
    return min(maxWidth - horizontalContentPadding, availableHeight)
  }
  return minCarouselHeight
}
