/*
 * Draws a row of rounded, outlined tabs kept in step with a PagerState. The selected index always
 * comes from the pager's current page, so swiping the pager moves the highlight and tapping a tab
 * scrolls the pager. Selection is shown only by each tab's animated fill, with no indicator or
 * divider.
 */
package com.dordevan.pathways.composables

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.TextStyles
import com.dordevan.branding.theme.tabBorderWidth
import com.dordevan.branding.theme.tabCornerRadius
import com.dordevan.branding.theme.tabLabelSpacing
import com.dordevan.branding.theme.tabRowPadding
import com.dordevan.branding.theme.tabSpacingHorizontal
import com.dordevan.branding.theme.tabSpacingVertical
import kotlinx.coroutines.launch
import kotlinx.collections.immutable.PersistentList
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color

@Composable
fun Tabs(tabs: PersistentList<String>, pagerState: PagerState) {
    // Needed because animateScrollToPage suspends and onClick is not a coroutine.
    val coroutineScope = rememberCoroutineScope()

    val modifier = Modifier
        .padding(
            start = tabRowPadding,
            bottom = tabRowPadding,
            end = tabRowPadding
        )
    // The transparent container plus empty divider and indicator leave each tab's own shape as the
    // only selection cue.
    PrimaryTabRow(
        selectedTabIndex = pagerState.currentPage,
        modifier = modifier,
        containerColor = Color.Transparent,
        divider = {},
        indicator = {},
    ) {
        tabs.forEachIndexed { index, title ->
            val selected = pagerState.currentPage == index
            val tabColor = if (selected) BrandedTheme.colors.primaryContainer else BrandedTheme.colors.surface
            // The fill fades between surface and primaryContainer instead of switching instantly
            // when the page changes.
            val animatedColor = animateColorAsState(tabColor)
            val shape = RoundedCornerShape(tabCornerRadius)
            // Padding comes first, so the spacing sits outside the outline and the filled shape.
            val modifier = Modifier
                .padding(tabSpacingHorizontal, tabSpacingVertical)
                .border(
                    width = tabBorderWidth,
                    color = BrandedTheme.colors.primaryContainer,
                    shape = shape
                )
                .background(
                    color = animatedColor.value, shape = shape
                )
            Tab(
                selected = selected,
                onClick = { coroutineScope.launch { pagerState.animateScrollToPage(index) } },
                modifier = modifier.clip(shape),
                selectedContentColor = BrandedTheme.colors.primaryContainer,
            ) {
                // The label uses a fixed color, so it looks the same whether or not its tab is
                // selected.
                Text(
                    text = title,
                    modifier = Modifier.padding(vertical = tabLabelSpacing),
                    color = BrandedTheme.colors.onPrimaryContainer,
                    style = TextStyles.textStyle(BrandedTheme.typography.footnote)
                )
            }
        }
    }
}
