/*
 * Renders the health plan's info-cards link label in a row: body-sized text in the theme's link
 * color, underlined through a TextStyle. The explicit color and size arguments take precedence
 * over values in that style.
 */
package com.dordevan.healthplan

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import androidx.compose.ui.res.stringResource

@Composable
internal fun RowScope.renderInfoCardsText() {
    Text(
        text = stringResource(HealthPlanStrings.infoCardsButtonLabel),
        color = ThemeColors.linkColor,
        fontSize = ThemeDimens.bodyTextSize,
        style = TextStyle(textDecoration = TextDecoration.Underline)
    )
}
