/*
 * Builds the app's primary buttons on top of Material3 Button: a full-size variant that accepts
 * any CharSequence and a compact variant that accepts a plain String. Both apply a minimum height,
 * the shared corner radius and a bounded ripple tinted with the theme's ripple color. Each variant
 * remembers its own MutableInteractionSource and passes that one instance to both Button and the
 * indication modifier, so presses reported by the button drive the custom ripple.
 */
package com.dordevan.branding.theme.views

import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens

@Composable
fun PrimaryButton(
        text: CharSequence,
        modifier: Modifier = Modifier,
        colors: ButtonColors = primaryButtonColors(),
        textStyle: TextStyle = AppTypography.primaryButtonTextStyle(),
        contentPadding: PaddingValues = PaddingValues(horizontal = ThemeDimens.primaryButtonHorizontalPadding),
        enabled: Boolean = true,
        onClick: () -> Unit
) {
        // Remembering the source keeps one instance across recompositions, so the button and its
        // ripple stay bound to the same press state instead of receiving a fresh source each
        // frame.
        val interactionSource = remember { MutableInteractionSource() }
        // heightIn only sets a floor: the button can grow taller for large text but never shrinks
        // below primaryButtonMinHeight. Callers can override colors and padding, but the shape is
        // fixed.
        Button(
                modifier =
                        modifier.heightIn(min = ThemeDimens.primaryButtonMinHeight)
                                .indication(
                                        interactionSource = interactionSource,
                                        indication =
                                                ripple(
                                                        bounded = true,
                                                        color = ThemeColors.buttonRippleColor
                                                )
                                ),
                onClick = onClick,
                enabled = enabled,
                contentPadding = contentPadding,
                interactionSource = interactionSource,
                colors = colors,
                shape = RoundedCornerShape(ThemeDimens.buttonCornerRadius),
        ) {
                // AnnotatedString is itself a CharSequence, so this check keeps its span styling
                // by passing it to the AnnotatedString overload of Text.
                if (text is AnnotatedString) {
                        Text(
                                text = text,
                                style = textStyle,
                        )
                } else {
                        // Every other CharSequence is flattened with toString(), so any styling it
                        // carries does not reach the rendered text.
                        Text(text = text.toString(), style = textStyle)
                }
        }
}

/**
 * The compact variant has no enabled flag and always uses primaryButtonColors() and the small text
 * style. Its height parameter is a minimum, applied through heightIn, not a fixed size.
 */
@Composable
fun PrimaryButtonSmall(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        height: Dp = ThemeDimens.smallButtonHeight,
        contentPadding: PaddingValues = PaddingValues(horizontal = ThemeDimens.smallButtonHorizontalPadding, vertical = ThemeDimens.smallButtonVerticalPadding)
) {
        val interactionSource = remember { MutableInteractionSource() }
        // Drops the minimum touch target size so the button can be smaller than the default.
        CompositionLocalProvider(
                LocalMinimumInteractiveComponentSize provides Dp.Unspecified
        ) {
                // This Button must sit inside the provider block; otherwise the Unspecified
                // minimum would not reach it.
                Button(
                        modifier =
                                modifier.heightIn(min = height)
                                        .indication(
                                                interactionSource = interactionSource,
                                                indication =
                                                        ripple(
                                                                bounded = true,
                                                                color = ThemeColors.buttonRippleColor
                                                        )
                                        ),
                        onClick = onClick,
                        contentPadding = contentPadding,
                        interactionSource = interactionSource,
                        colors = primaryButtonColors(),
                        shape = RoundedCornerShape(ThemeDimens.buttonCornerRadius),
                ) {
                        // The text style is fixed here, so callers cannot restyle the label.
                        Text(text = text, style = AppTypography.smallButtonTextStyle())
                }
        }
}

/**
 * Only the enabled and disabled container colors are set. Content colors fall back to the
 * ButtonDefaults values drawn from the current MaterialTheme, which is why this must be called
 * from a composable.
 */
@Composable
private fun primaryButtonColors(): ButtonColors =
        ButtonDefaults.buttonColors(
                containerColor = ThemeColors.primaryButtonContainerColor,
                disabledContainerColor = ThemeColors.primaryButtonDisabledContainerColor,
        )
