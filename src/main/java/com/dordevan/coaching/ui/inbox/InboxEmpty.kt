/*
 * Lays out the inbox's empty state: a banner at the top, then a centered block with a circular
 * icon badge, a title and a message read from string resources. The outer column fills the screen.
 * The banner box takes only its content height, and the inner column takes all remaining height
 * through weight and centers its content within that space. onAction is used only by being passed
 * to Banner.
 */
package com.dordevan.coaching.ui.inbox

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import resources.Drawables
import resources.Strings

/**
 * onAction defaults to a no-op lambda.
 */
@Composable
internal fun InboxEmpty(
    onAction: () -> Unit = {},
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // wrapContentHeight keeps this box at its content's height plus the bottom padding, so the
        // weighted column below receives the rest of the screen.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(bottom = ThemeDimens.bannerBottomPadding),
            contentAlignment = Alignment.TopStart
        ) {
            Banner(Drawables.inboxBanner, onAction)
        }
        // weight(1f) gives this column all height left below the banner; with Arrangement.Center
        // its items sit in the middle of that space, not of the whole screen.
        Column(
            modifier =
            Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(ThemeDimens.dp21),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Clip comes before background in the chain, so the fill is drawn inside the circle;
            // reversed, the 124 dp square would be filled.
            Box(
                modifier =
                Modifier
                    .size(124.dp)
                    .clip(CircleShape)
                    .background(color = ThemeColors.color17),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painterResource(id = Drawables.inboxEmptyIcon),
                    contentDescription = "",
                    modifier = Modifier.size(ThemeDimens.emptyIconSize)
                )
            }
            // The title starts from the heading style but overrides its color and font size with
            // theme values; the top padding spaces it from the circle.
            Text(
                text = stringResource(id = Strings.inboxEmptyTitle),
                style = BrandedTheme.oldTypography.headingSmall.copy(
                    color = ThemeColors.emptyTitleColor,
                    fontSize = ThemeDimens.emptyTitleFontSize,
                ),
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = ThemeDimens.dp21)
            )
            // The message keeps the plain body style and is centered like the title.
            Text(
                text = stringResource(id = Strings.inboxEmptyMessage),
                style = BrandedTheme.oldTypography.bodyBase.default,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = ThemeDimens.dp12)
            )
        }
    }
}
