/*
 * Renders the assessment's secondary text-button label in a row, using the theme's text-button
 * color and body size. The label is underlined through a style; the explicit color and size
 * arguments take precedence over that style.
 */
package com.dordevan.healthassessment.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import androidx.compose.ui.res.stringResource

@Composable
internal fun RowScope.renderTextButtonText() {
    Text(
        text = stringResource(assessment.AssessmentStrings.textButtonLabel),
        color = ThemeColors.textButtonColor,
        fontSize = ThemeDimens.bodyTextSize,
        style = TextStyle(textDecoration = TextDecoration.Underline)
    )
}
