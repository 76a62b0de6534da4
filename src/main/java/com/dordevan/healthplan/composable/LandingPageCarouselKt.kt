/*
 * Renders a four-page landing carousel: a horizontal pager whose pages each show an image, a
 * heading and body text over a circular backdrop, with page indicators underneath. renderCarousel
 * builds the page list and pager state, and passes each page to renderPagerContent. One
 * FocusRequester and one BringIntoViewRequester are created once and handed both to the page
 * titles or top spacer and to PagerIndicators. Swiping depends on what isTalkBackEnabled returns
 * for the current context.
 */
package com.dordevan.healthplan.composable

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PagerIndicators
import com.dordevan.healthplan.HealthPlanImages
import com.dordevan.healthplan.HealthPlanStrings
import com.britezo.ovia.data.utils.isTalkBackEnabled
import androidx.compose.foundation.shape.CircleShape

/**
 * Public entry point; it always opens the carousel on the first page, index 0.
 */
@Composable
fun LandingPageCarousel() {
    renderCarousel(initialPage = 0)
}

/**
 * Lays out one page as a centered column: the image in a 145dp-wide box, then the title, then the
 * body. The title is given the shared focusRequester, so focus requests through it land on a page
 * title.
 */
@Composable
private fun renderPagerContent(
    item: CarouselPage,
    focusRequester: FocusRequester
) {
    Column(
        modifier = Modifier.padding(horizontal = ThemeDimens.defaultSpacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .width(145.dp)
                .padding(
                    top = ThemeDimens.defaultSpacing,
                    bottom = ThemeDimens.defaultSpacing
                ),
            contentAlignment = Alignment.Center
        ) {
            // A null content description leaves the image out of accessibility output, so a screen
            // reader reads only the title and body.
            Image(painter = painterResource(id = item.imageRes), contentDescription = null)
        }
        Text(
            text = stringResource(id = item.titleRes),
            modifier = Modifier
                .semantics {
                    // Marks the title as a heading, so screen readers can jump between headings.
                    heading()
                }
                .focusRequester(focusRequester)
                .focusable(),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = ThemeColors.headingText,
                fontSize = ThemeDimens.titleTextSize,
                fontWeight = FontWeight.Bold,
                fontFamily = AppTypography.headingFontFamily()
            )
        )
        // Takes the shared body style and overrides only its font size.
        Text(
            modifier = Modifier.padding(top = ThemeDimens.smallSpacing),
            text = stringResource(id = item.bodyRes),
            textAlign = TextAlign.Center,
            style = AppTypography.bodyStyle().copy(fontSize = ThemeDimens.bodyTextSize)
        )
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun renderCarousel(initialPage: Int) {
    // The page count of 4 appears here, in the size of pages and in the PagerIndicators call, and
    // all three must match. A larger count here would make pages[index] throw
    // IndexOutOfBoundsException.
    val pagerState = rememberPagerState(initialPage = initialPage) { 4 }
    // List order sets each page's index. For example, pager index 2 shows the "Third" resources.
    val pages = listOf(
        CarouselPage(
            imageRes = HealthPlanImages.landingCarouselFirst,
            titleRes = HealthPlanStrings.landingCarouselFirstTitle,
            bodyRes = HealthPlanStrings.landingCarouselFirstBody
        ),
        CarouselPage(
            imageRes = HealthPlanImages.landingCarouselSecond,
            titleRes = HealthPlanStrings.landingCarouselSecondTitle,
            bodyRes = HealthPlanStrings.landingCarouselSecondBody
        ),
        CarouselPage(
            imageRes = HealthPlanImages.landingCarouselThird,
            titleRes = HealthPlanStrings.landingCarouselThirdTitle,
            bodyRes = HealthPlanStrings.landingCarouselThirdBody
        ),
        CarouselPage(
            imageRes = HealthPlanImages.landingCarouselFourth,
            titleRes = HealthPlanStrings.landingCarouselFourthTitle,
            bodyRes = HealthPlanStrings.landingCarouselFourthBody
        )
    )
    // Both requesters are remembered, so the same instances survive recomposition and stay shared
    // with PagerIndicators.
    val focusRequester = remember { FocusRequester() }
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    Column(
        modifier = Modifier.background(ThemeColors.carouselBackground)
    ) {
        // This 1dp spacer at the top of the column is the node tied to bringIntoViewRequester, so
        // a request through it brings the carousel's top edge into view.
        Spacer(
            modifier = Modifier
                .size(1.dp)
                .bringIntoViewRequester(bringIntoViewRequester)
        )
        // Swiping between pages is turned off while accessibility services are on
        val userScrollEnable = !isTalkBackEnabled(LocalContext.current)
        HorizontalPager(
            state = pagerState,
            verticalAlignment = Alignment.CenterVertically,
            userScrollEnabled = userScrollEnable
        ) { index ->
            Column(
                modifier = Modifier.padding(
                    horizontal = ThemeDimens.pageHorizontalPadding,
                    vertical = ThemeDimens.defaultSpacing
                )
            ) {
                // The two children are stacked: the circle is drawn first and the page content is
                // drawn on top of it.
                Box {
                    // fillMaxWidth with aspectRatio(1f) makes a square as wide as the page, which
                    // is then clipped to a circle. For example, a page 300dp wide gets a 300dp
                    // circle.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1f)
                            .clip(CircleShape)
                            .background(
                                color = ThemeColors.imagePlaceholder
                            ),
                    )
                    // The pager supplies an index from 0 to 3, which selects the matching entry in
                    // pages.
                    renderPagerContent(pages[index], focusRequester)
                }
            }
        }
        // The arguments are positional: page count, pager state, focus requester, bring-into-view
        // requester, then modifier.
        PagerIndicators(
            4,
            pagerState,
            focusRequester,
            bringIntoViewRequester,
            Modifier.padding(bottom = ThemeDimens.defaultSpacing)
        )
    }

}
