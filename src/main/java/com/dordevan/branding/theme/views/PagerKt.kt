/*
 * Draws a centred row of circular page indicators for a PagerState, and a tap on an indicator
 * moves the pager to that page. The tapped index is held in scrollToPosition, where -1 means no
 * tap is pending. A first effect, keyed on that index, scrolls the pager and asks
 * bringIntoViewRequester to show the row. A second effect, keyed on the current page, then hands
 * focus to focusRequester and clears the pending index. Each indicator is a selectable tab whose
 * size, fill and border depend on whether it matches the current page.
 */
package com.dordevan.branding.theme.views

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.dp3
import com.dordevan.branding.theme.dp6
import com.dordevan.branding.theme.dp9
import com.dordevan.branding.theme.GrayScale75
import resources.DialogResources
import com.squareup.phrase.Phrase

/**
 * count alone sets how many indicators are drawn. unselectedIndicatorSize defaults to the selected
 * size, so both states are the same size unless a caller passes another value.
 */
@Composable
fun ColumnScope.PagerIndicators(
    count: Int,
    pagerState: PagerState,
    focusRequester: FocusRequester,
    bringIntoViewRequester: BringIntoViewRequester,
    modifier: Modifier = Modifier,
    indicatorDescription: String = stringResource(DialogResources.indicatorDescription),
    selectedIndicatorSize: Dp = dp9,
    selectedColor: Color = BrandedTheme.colors.primary,
    unselectedIndicatorSize: Dp = selectedIndicatorSize,
    unSelectedColor: Color = GrayScale75,
    indicatorBorderColor: Color = BrandedTheme.colors.primary,
    onClick: () -> Unit = {},
) {
    // -1 is the idle value; any other value is a tapped page index that has not yet been followed
    // by a page change.
    var scrollToPosition by remember { mutableIntStateOf(-1) }

    Row(
        modifier = modifier
            .selectableGroup()
            .align(Alignment.CenterHorizontally),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Scrolls to the tapped page, then brings the indicators back into view.
        LaunchedEffect(scrollToPosition) {
            // Skips the first run and the run caused by resetting to -1, so only a real tap
            // scrolls the pager.
            if (scrollToPosition == -1) return@LaunchedEffect
            pagerState.scrollToPage(scrollToPosition)
            bringIntoViewRequester.bringIntoView()
        }

        // Once the page has changed after a tap, focus returns to the requester.
        LaunchedEffect(pagerState.currentPage) {
            // Page changes from swiping leave scrollToPosition at -1, so focus moves only after a
            // change that a tap started.
            if (scrollToPosition != -1) {
                focusRequester.requestFocus()
                // Resetting the index means a later tap on the same position changes the key again
                // and restarts the scroll effect.
                scrollToPosition = -1
            }
        }

        repeat(count) { position ->
            val isPageSelected by remember(pagerState.currentPage) {
                // Keyed on currentPage, so the flag is recomputed on every page change; with
                // currentPage 2, only position 2 is selected.
                mutableStateOf(pagerState.currentPage == position)
            }
            // Padding comes before size, so the dp6 gap sits outside the circle, and the clip
            // trims only the sized area, including the later border and background.
            val borderModifier =
                Modifier
                    .padding(horizontal = dp6)
                    .size(
                        if (isPageSelected) selectedIndicatorSize else unselectedIndicatorSize
                    )
                    .clip(CircleShape)

            Box(
                modifier = borderModifier
                    .selectable(
                        selected = isPageSelected,
                        role = Role.Tab,
                        onClick = {
                            scrollToPosition = position
                            onClick.invoke()
                        }
                    )
                    .semantics {
                        // position is zero-based, so the first indicator is announced with 1;
                        // putOptional lets indicatorDescription leave out the position key.
                        contentDescription =
                            Phrase.from(indicatorDescription)
                                .putOptional("position", position + 1)
                                .format().toString()
                    }
                    .then(
                        if (!isPageSelected) {
                            // Only unselected indicators get this ring, drawn in
                            // indicatorBorderColor around the unSelectedColor fill.
                            Modifier.border(
                                width = dp3,
                                color = indicatorBorderColor,
                                shape = CircleShape
                            )
                        } else {
                            // The selected indicator gets an empty modifier here, so it is a plain
                            // circle filled with selectedColor.
                            Modifier
                        }
                    )
                    .background(
                        color = if (isPageSelected) selectedColor else unSelectedColor,
                    )
            )
        }
    }
}
