/*
 * Supplies two reusable composable lambdas for Row-scoped content slots, each drawing one
 * localized label with theme colors, sizes and typography. Because they are object fields, the
 * same lambda instances are shared by every caller rather than built anew on each recomposition.
 */
package com.dordevan.healthassessment.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import strings.HealthAssessmentStrings
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

internal object ComposableSingletons {
  val buttonLambda: @Composable RowScope.() -> Unit = { ButtonContent() }

  val textButtonLambda: @Composable RowScope.() -> Unit = { TextButtonContent() }

  @Composable
  private fun RowScope.ButtonContent() {
    // The primary label is semi-bold with the app font family and letter spacing, while the
    // text-button label below only adds an underline.
    Text(
      text = stringResource(HealthAssessmentStrings.buttonText),
      color = ThemeColors.color75,
      fontSize = ThemeDimens.sp6,
      fontWeight = FontWeight.SemiBold,
      fontFamily = AppTypography.fontFamily,
      letterSpacing = ThemeDimens.sp28,
    )
  }

  @Composable
  private fun RowScope.TextButtonContent() {
    Text(
      text = stringResource(HealthAssessmentStrings.textButtonText),
      color = ThemeColors.color54,
      fontSize = ThemeDimens.sp6,
      style = TextStyle(textDecoration = TextDecoration.Underline),
    )
  }
}
