/*
 * Renders the assessment's primary button label inside a row, taking the text from the assessment
 * string resources and every style value from the shared theme.
 */
package com.dordevan.healthassessment.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import androidx.compose.ui.res.stringResource

/**
 * Explicit semi-bold weight and button letter spacing set this label apart from the underlined
 * text-button label beside it.
 */
@Composable
internal fun RowScope.renderButtonText() {
    Text(
        text = stringResource(assessment.AssessmentStrings.buttonLabel),
        color = ThemeColors.contrastColor,
        fontSize = ThemeDimens.bodyTextSize,
        fontWeight = FontWeight.SemiBold,
        fontFamily = AppTypography.fontFamily(),
        letterSpacing = ThemeDimens.buttonLetterSpacing
    )
}
