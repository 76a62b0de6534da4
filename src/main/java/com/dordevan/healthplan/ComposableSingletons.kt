/*
 * Holds one composable lambda, typed as RowScope content so it can be a button's content, that
 * draws the info-card button text underlined in the theme's color and size. Declaring it in an
 * object creates the lambda only once.
 */
package com.dordevan.healthplan

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import androidx.compose.ui.text.TextStyle

object ComposableSingletons {
  val textButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(ThemeRefs.infoCardsButtonText),
            color = ThemeColors.textButtonColor,
            fontSize = ThemeDimens.textButtonFontSize,
            style = TextStyle(textDecoration = TextDecoration.Underline),
        )
      }
}
