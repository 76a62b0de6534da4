/*
 * Draws a landing carousel of four fixed pages in a horizontal pager, with a page indicator below
 * it. Each page shows an image over a circular backdrop, then a title and body text. Carousel owns
 * the pager state and two remembered requesters. It attaches the focus requester to the title of
 * each composed page and hands the pager state and both requesters to PagerIndicator. Whether the
 * user can swipe depends on isTalkBackEnabled. LandingCarousel is the entry point and always opens
 * on the first page.
 */
package com.dordevan.healthplan.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.h
import androidx.compose.foundation.layout.i
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.t
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.p
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PagerIndicator
import com.dordevan.healthplan.R
import com.britezo.ovia.data.utils.isTalkBackEnabled
import androidx.compose.foundation.shape.CircleShape

/**
 * scrollDelay is used only as the pager's initial page index, so a value from 0 to 3 picks the
 * page shown first.
 */
@Composable
private fun Carousel(scrollDelay: Int) {
    // pageCount is fixed at 4, matching the four entries of pages and the count given to
    // PagerIndicator. pageIndex indexes pages directly, so a count above the list size would throw
    // IndexOutOfBoundsException when that page is composed.
    val pagerState = rememberPagerState(
        initialPage = scrollDelay,
        pageCount = { 4 }
    )

    // List order is page order, so index 0 is the page LandingCarousel opens on.
    val pages = listOf(
        CarouselPage(
            R.drawable.pic_localized_en,
            R.string.landing_carousel_localized_title,
            R.string.landing_carousel_localized_body,
        ),
        CarouselPage(
            R.drawable.pic_carousel_second,
            R.string.landing_carousel_second_title,
            R.string.landing_carousel_second_body,
        ),
        CarouselPage(
            R.drawable.pic_results,
            R.string.landing_carousel_results_title,
            R.string.landing_carousel_results_body,
        ),
        CarouselPage(
            R.drawable.pic_your_doc,
            R.string.landing_carousel_your_doc_title,
            R.string.landing_carousel_your_doc_body,
        )

    )

    // Both requesters are remembered so the same instances survive recomposition. This one is
    // attached to each composed page's title and is also passed to PagerIndicator.
    val pagerFocusRequester = remember { FocusRequester() }
    // Despite its name, this is a BringIntoViewRequester tied to the Spacer at the top of the
    // column. A request through it scrolls that top edge into view inside any scrollable parent.
    val carouselFocusRequester = remember { BringIntoViewRequester() }

    Column(
        modifier = Modifier.background(ThemeColors.color9)
    ) {

        // The Spacer has no content and serves only as the anchor for carouselFocusRequester. It
        // is placed first so that bringing it into view reveals the start of the carousel.
        Spacer(
            modifier = Modifier
                .t(1.dp)
                .bringIntoViewRequester(
                    carouselFocusRequester
                )
        )

        // Swiping is turned off while accessibility services are on
        val isAccessibilityEnabled = isTalkBackEnabled(LocalContext.current)

        // With TalkBack on, user swipes are ignored. pagerState, which PagerIndicator also
        // receives, can still change the page from code.
        HorizontalPager(
            pagerState,
            verticalAlignment = Alignment.l(),
            userScrollEnabled = !isAccessibilityEnabled,
        ) { pageIndex ->
            Column(
                modifier = Modifier
                    .padding(vertical = ThemeDimens.contentSpacing, horizontal = ThemeDimens.pagePadding)
            ) {
                // Box stacks its children, so the circle drawn first sits behind the page content.
                // aspectRatio(1f) keeps the backdrop square before clipping, which turns it into a
                // circle.
                Box {
                    // Image background
                    Box(
                        modifier = Modifier
                            .h()
                            .aspectRatio(1.0f)
                            .clip(CircleShape)
                            .background(ThemeColors.imageBackground)
                    )
                    // Every page passes down the same pagerFocusRequester, so it ends up attached
                    // to the title of each page the pager has composed.
                    PagerContent(
                        pages[pageIndex],
                        pagerFocusRequester
                    )
                }
            }
        }

        // Indicators
        PagerIndicator(
            4,
            pagerState,
            pagerFocusRequester,
            carouselFocusRequester,
            Modifier.padding(bottom = ThemeDimens.contentSpacing)
        )
    }
}

/**
 * Module-internal entry point that fixes the starting page at 0.
 */
@Composable
internal fun LandingCarousel() {
    Carousel(0)
}

/**
 * Lays out one page from top to bottom: the image in a sized box, the focusable title, then the
 * body text.
 */
@Composable
private fun PagerContent(page: CarouselPage, focusRequester: FocusRequester) {
    // Only the title gets the focusRequester and focusable modifiers, so a focus request from the
    // carousel lands on it. The body text has neither modifier.
    Column(
        modifier = Modifier
            .padding(horizontal = ThemeDimens.contentSpacing),
        horizontalAlignment = Alignment.g(),
    ) {
        // Image
        Box(
            Modifier
                .i(145.dp)
                .padding(top = ThemeDimens.contentSpacing, bottom = ThemeDimens.contentSpacing),
            contentAlignment = Alignment.b(),
        ) {

            // contentDescription is null, so accessibility services treat the image as decorative
            // and skip it.
            Image(
                painter = painterResource(page.imageRes),
                contentDescription = null
            )
        }
        // Title
        Text(
            stringResource(page.titleRes),
            modifier = Modifier
                .semantics { p() }
                .focusRequester(focusRequester)
                .focusable(),
            textAlign = TextAlign.a(),
            style = TextStyle(
                color = ThemeColors.color15,
                fontFamily = AppTypography.fontFamily,
                fontWeight = FontWeight.f(),
                fontSize = ThemeDimens.titleTextSize
            )
        )
        // Description
        Text(
            stringResource(page.bodyRes),
            modifier = Modifier
                .padding(top = ThemeDimens.textSpacing),
            style = BrandedTheme
                .oldTypography
                .typography.a
                .copy(fontSize = ThemeDimens.bodyTextSize),
            textAlign = TextAlign.a(),
        )
    }
}
