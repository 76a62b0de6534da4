/*
 * Draws previous and next arrow buttons that move a PagerState one page at a time.
 * QuestionPagerNavigation sets each arrow's visibility from currentPage and pageCount and passes
 * NavigationArrow a suspend scroll action. NavigationArrow fades its button in or out and, on
 * click, launches that action in a coroutine scope tied to the composition.
 */
package com.dordevan.community.ui.question

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import kotlinx.coroutines.launch
import resources.Drawables
import resources.Strings

@Composable
fun QuestionPagerNavigation(
    pagerState: PagerState,
    pageCount: Int,
) {
    Row(
        modifier = Modifier
            .background(BrandedTheme.colors.background),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // This arrow is hidden on the first page. With currentPage 0 the condition is false, so
        // there is never a scroll to page -1.
        NavigationArrow(
            visible = pagerState.currentPage > 0,
            iconRes = Drawables.previousArrow,
            contentDescription = stringResource(Strings.previousPage),
        ) { pagerState.animateScrollToPage(pagerState.currentPage - 1) }

        // The spacer takes all leftover width, which keeps the next arrow at the row's end even
        // when the previous arrow is hidden.
        Spacer(Modifier.weight(1f))

        // This arrow shows only while a later page exists. With pageCount 3 it appears on pages 0
        // and 1 and hides on page 2. With pageCount 0 or 1 it never shows.
        NavigationArrow(
            visible = pagerState.currentPage < pageCount - 1,
            iconRes = Drawables.nextArrow,
            contentDescription = stringResource(Strings.nextPage),
        ) { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
    }
}

@Composable
private fun NavigationArrow(
    visible: Boolean,
    iconRes: Int,
    contentDescription: String,
    scrollToPage: suspend () -> Unit,
) {
    // animateScrollToPage is a suspend function, so a click needs a scope to run it. This scope is
    // cancelled when NavigationArrow leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        IconButton(
            onClick = remember(coroutineScope, scrollToPage) {
                {
                    coroutineScope.launch { scrollToPage() }
                }
            },
            modifier = Modifier.size(ThemeDimens.dp21)
        ) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = contentDescription,
                modifier = Modifier.size(ThemeDimens.dp14),
                tint = BrandedTheme.colors.iconSecondary
            )
        }
    }
}
