/*
 * Draws a full-width header row on the theme's primary colour, with a back button, a title pill
 * and a next button spread apart by SpaceBetween. The caller supplies the title, both enabled
 * flags and all three click callbacks, so the header keeps no state of its own. Each enabled flag
 * goes both to its IconButton, which ignores clicks when false, and to the matching private icon
 * composable, which picks the tint. In the title's modifier chain the vertical padding sits
 * outside the pill background and the horizontal padding inside it. The click handler and button
 * role cover the area inside that horizontal padding.
 */
package com.dordevan.calendar.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import resources.BrandingDrawables
import resources.Strings
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role

/**
 * Calendar header with previous/next buttons and a clickable title in between.
 */
@Composable
fun CalendarHeader(
    title: String,
    prevEnabled: Boolean,
    nextEnabled: Boolean,
    onPrevClick: () -> Unit,
    onNextClick: () -> Unit,
    onTitleClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The height is at least ThemeDimens.dp25 but grows to fit the tallest child, and vertical
    // centring keeps the buttons and title aligned when it does.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(BrandedTheme.colors.primary)
            .heightIn(min = ThemeDimens.dp25),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Previous button
        IconButton(
            onClick = onPrevClick,
            enabled = prevEnabled
        ) {
            // The same prevEnabled value is passed again because the icon sets an explicit tint,
            // which the IconButton's own disabled styling does not override.
            BackIconContent(prevEnabled)
        }

        // Clickable title pill
        Text(
            text = title,
            modifier = Modifier
                .wrapContentSize()
                .padding(vertical = ThemeDimens.dp12)
                .background(
                    color = ThemeColors.color75,
                    shape = RoundedCornerShape(ThemeDimens.dp41)
                )
                .padding(horizontal = ThemeDimens.dp11)
                .clickable(onClick = onTitleClick)
                .semantics { role = Role.Button },
            style = BrandedTheme.typography.headline
        )

        // Next button
        IconButton(
            onClick = onNextClick,
            enabled = nextEnabled
        ) {
            // Keep nextEnabled shared between the button and its icon so the tint always matches
            // whether clicks are accepted.
            NextIconContent(nextEnabled)
        }
    }
}

/** Back (Prev) icon content: fills the button, tinted by enabled state */
@Composable
private fun BackIconContent(enabled: Boolean) {
    // The icon fills the whole button instead of using a default icon size. The tint is color75
    // when enabled and color98 when disabled, and the description string is what accessibility
    // services announce.
    Icon(
        painter = painterResource(BrandingDrawables.previousMonthIcon),
        contentDescription = stringResource(Strings.previousMonthDescription),
        modifier = Modifier.fillMaxSize(), // fill the IconButton
        tint = if (enabled) ThemeColors.color75 else ThemeColors.color98
    )
}

/** Next icon content: fills the button, tinted by enabled state */
@Composable
private fun NextIconContent(enabled: Boolean) {
    // This mirrors the back icon with the next-month drawable and description, so a tint change in
    // one should be made in the other.
    Icon(
        painter = painterResource(BrandingDrawables.nextMonthIcon),
        contentDescription = stringResource(Strings.nextMonthDescription),
        modifier = Modifier.fillMaxSize(), // fill the IconButton
        tint = if (enabled) ThemeColors.color75 else ThemeColors.color98
    )
}
