/*
 * Draws rounded Material 3 buttons in primary and inverse styles, each in a regular and a small
 * size. Every public variant picks a color set, the headline text style and a minimum height, then
 * hands off to one private base that chooses between a filled Button and an OutlinedButton.
 * Inverse variants set outlined to true and use outlined colors with a container fill. Primary
 * variants keep the filled button with the default enabled colors. Only the small variants expose
 * a text-layout callback, and the RoundedButtons object forwards just the two regular variants.
 */
package com.dordevan.branding.theme.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens

/**
 * The private base shared by all four public variants; the height argument is treated as a minimum
 * rather than a fixed size.
 */
@Composable
private fun RoundedBaseButton(
  text: String,
  onClick: () -> Unit,
  colors: ButtonColors,
  textStyle: TextStyle,
  height: Dp,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  outlined: Boolean = false,
  onTextLayout: (TextLayoutResult) -> Unit = {}
) {
  val contentPaddingValues = PaddingValues(horizontal = ThemeDimens.dp49, vertical = ThemeDimens.dp10)
  // The label is built once and shared by both branches. Unlimited maxLines lets long labels wrap,
  // and heightIn then lets the button grow past its minimum height.
  val baseButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = text,
      maxLines = Int.MAX_VALUE,
      textAlign = TextAlign.Start,
      onTextLayout = onTextLayout,
      style = textStyle
    )
  }

  // The outlined border takes the content color, so an inverse button gets a ring in the primary
  // color around its inverse fill.
  if (outlined) {
    OutlinedButton(
      onClick = onClick,
      modifier = modifier.heightIn(min = height),
      enabled = enabled,
      colors = colors,
      border = BorderStroke(
        ThemeDimens.dp3,
        if (enabled) colors.contentColor else colors.disabledContentColor
      ),
      contentPadding = contentPaddingValues,
      content = baseButtonLabel
    )
  } else {
    // The filled border takes the container color, so it blends into the fill while enabled. When
    // disabled, both styles switch the border to the disabled content color.
    Button(
      onClick = onClick,
      modifier = modifier.heightIn(min = height),
      enabled = enabled,
      colors = colors,
      border = BorderStroke(
        ThemeDimens.dp3,
        if (enabled) colors.containerColor else colors.disabledContentColor
      ),
      contentPadding = contentPaddingValues,
      content = baseButtonLabel
    )
  }
}

@Composable
fun RoundedInverseButton(
  text: String,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
) {
  val colors: ButtonColors = roundedInverseButtonColors()
  val textStyle: TextStyle = BrandedTheme.typography.headline
  // The positional true fills the outlined parameter, while onTextLayout keeps its empty default.
  RoundedBaseButton(
    text, onClick, colors, textStyle, ThemeDimens.dp51, modifier, enabled, true
  )
}

@Composable
fun RoundedInverseButtonSmall(
  text: String,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  onTextLayout: (TextLayoutResult) -> Unit = {}
) {
  val colors: ButtonColors = roundedInverseButtonColors()
  val textStyle: TextStyle = BrandedTheme.typography.headline
  RoundedBaseButton(
    text,
    onClick,
    colors,
    textStyle,
    ThemeDimens.dp52,
    modifier,
    enabled,
    true,
    onTextLayout
  )

}

@Composable
fun RoundedPrimaryButton(
  text: String,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
) {
  val colors: ButtonColors = roundedPrimaryButtonColors()
  val textStyle: TextStyle = BrandedTheme.typography.headline
  RoundedBaseButton(
    text, onClick, colors, textStyle, ThemeDimens.dp51, modifier, enabled
  )

}

@Composable
fun RoundedPrimaryButtonSmall(
  text: String,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  onTextLayout: (TextLayoutResult) -> Unit = {}
) {
  val colors: ButtonColors = roundedPrimaryButtonColors()
  val textStyle: TextStyle = BrandedTheme.typography.headline
  // onTextLayout must be passed by name because outlined is skipped here and stays false.
  RoundedBaseButton(
    text,
    onClick,
    colors,
    textStyle,
    ThemeDimens.dp52,
    modifier,
    enabled,
    onTextLayout = onTextLayout
  )

}

/**
 * The container color is overridden so that the outlined style still draws a filled background.
 */
@Composable
private fun roundedInverseButtonColors(): ButtonColors =
  ButtonDefaults.outlinedButtonColors(
    containerColor = ThemeColors.inverseContainer,
    contentColor = BrandedTheme.colors.primary,
    disabledContainerColor = ThemeColors.color102,
    disabledContentColor = ThemeColors.color96
  )

/**
 * Only the disabled colors are set here, so the enabled colors come from ButtonDefaults.
 */
@Composable
private fun roundedPrimaryButtonColors(): ButtonColors =
  ButtonDefaults.buttonColors(
    disabledContainerColor = ThemeColors.color102,
    disabledContentColor = ThemeColors.color96
  )

/**
 * The rounded buttons under the holder some screens call them through
 * (RoundedButtons.RoundedPrimaryButton): the same as the functions above.
 */
object RoundedButtons {
  // The call must be fully qualified, because an unqualified name would resolve to this member and
  // call itself forever.
  @Composable
  fun RoundedPrimaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) =
    com.dordevan.branding.theme.views.RoundedPrimaryButton(text, onClick, modifier, enabled)

  @Composable
  fun RoundedInverseButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) =
    com.dordevan.branding.theme.views.RoundedInverseButton(text, onClick, modifier, enabled)
}
