/*
 * Draws one side-navigation entry as a clickable icon with a vertical selector bar along its
 * leading edge. The selected flag drives three things: the icon tint, the bar color and the
 * accessibility description. When selected, both colors come from the section's color category;
 * otherwise they fall back to theme defaults. Color changes are animated rather than switched at
 * once. The icon comes from an icon-font lookup by the section's icon name, and the description is
 * a string resource whose name slot is filled with the section title.
 */
package com.dordevan.dlp.views

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalResources
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import app.icons.IconFont
import com.squareup.phrase.Phrase
import ui.widgets.AccessibilityStrings
import app.form.section.SectionDetails
import androidx.compose.ui.res.painterResource

@Composable
fun SideNavigationItem(
    sectionDetails: SectionDetails,
    selected: Boolean = true,
    onClick: () -> Unit = {}
) {
    Column {
        // animateColorAsState moves between the two targets over time whenever selected flips, so
        // the tint fades instead of jumping.
        val iconColor = animateColorAsState(
            targetValue =
            when {
                selected -> sectionDetails.colorCategory.icon
                else -> BrandedTheme.colors.dlpColors.default.icon
            },
            label = "icon color"
        )
        val selectorColor = animateColorAsState(
            targetValue =
            when {
                selected -> sectionDetails.colorCategory.icon
                else -> ThemeColors.color73
            },
            label = "selector color"
        )
        // Selected and unselected items use different resources so screen readers announce the
        // state. Both patterns need a name placeholder, because Phrase rejects a put for a key
        // that is absent from the pattern.
        val iconLabel = Phrase.from(
            LocalResources.current,
            when {
                selected -> AccessibilityStrings.nav_item_selected_content_desc
                else -> AccessibilityStrings.nav_item_content_desc
            }
        )
            .put("name", sectionDetails.title.composableLabel())
            .format()
            .toString()
        // Modifier order matters here. The outer bottom padding comes before clickable, so that
        // 6dp gap is not tappable. drawBehind sits after height(46dp) but before the inner
        // padding, so the bar spans the full 46dp while only the glyph is inset.
        Icon(
            painter = painterResource(IconFont.INSTANCE.icons.findIcon(sectionDetails.icon.composableLabel())),
            contentDescription = iconLabel,
            modifier = Modifier
                .padding(bottom = ThemeDimens.dp6)
                .clickable(
                    onClick = onClick
                )
                .height(ThemeDimens.dp46)
                .drawBehind {
                    // Vertical selector bar along the leading edge
                    val strokeWidthPx = ThemeDimens.dp4.toPx()
                    // The line is centered at x equal to its own 4dp width, so it covers 2dp to
                    // 6dp from the edge. The color is read inside the draw lambda, so the
                    // animation redraws the bar without recomposing.
                    drawLine(
                        color = selectorColor.value,
                        start = Offset(strokeWidthPx, size.height),
                        end = Offset(strokeWidthPx, 0f),
                        strokeWidth = strokeWidthPx
                    )
                }
                .padding(
                    start = ThemeDimens.dp8,
                    top = ThemeDimens.dp6,
                    end = ThemeDimens.dp6,
                    bottom = ThemeDimens.dp6
                ),
            tint = iconColor.value
        )
    }
}
