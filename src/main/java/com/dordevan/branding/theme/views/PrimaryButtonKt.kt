/*
 * Provides two branded Material 3 buttons built on Compose's Button: a full-size one whose border
 * colour follows its enabled state and which accepts plain or styled text, and a compact one that
 * can shrink below the usual touch-target size. Both use primaryButtonColors by default and draw a
 * custom bounded ripple. Each button passes one remembered MutableInteractionSource both to Button
 * and to the indication modifier, so the ripple reacts to that button's own presses.
 */
package com.dordevan.branding.theme.views

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.TextStyles
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens

@Composable
fun PrimaryButton(
    text: CharSequence, modifier: Modifier = Modifier,
    colors: ButtonColors = primaryButtonColors(),
    textStyle: TextStyle = TextStyles.toButtonTextStyle(BrandedTheme.typography.getPrimaryButtonText()),
    contentPadding: PaddingValues = PaddingValues(
        horizontal = ThemeDimens.dp49
    ),
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // Remembered so the same source survives recomposition; if it were recreated, the press events
    // Button emits and the ones indication listens to could come from different sources, and the
    // ripple would not follow presses.
    val source = remember { MutableInteractionSource() }

    Button(
        onClick = onClick,
        modifier = modifier
            .heightIn(min = ThemeDimens.dp48)
            .indication(
                interactionSource = source,
                indication = ripple(bounded = true, color = ThemeColors.color76)
            ),
        enabled = enabled,
        shape = RoundedCornerShape(ThemeDimens.dp41),
        colors = colors,
        border = BorderStroke(
            width = ThemeDimens.dp3,
            if (enabled)
                ThemeColors.color15
            else ThemeColors.color26
        ),
        contentPadding = contentPadding,
        interactionSource = source
    ) {
        // An AnnotatedString is passed through to keep its span styling. Any other CharSequence is
        // turned into a plain String by toString, which carries no spans.
        when (text) {
            is AnnotatedString -> Text(
                text = text,
                style = textStyle
            )

            else -> Text(
                text = text.toString(),
                style = textStyle
            )
        }
    }
}

/**
 * Unlike PrimaryButton, this variant draws no border and takes only a String.
 */
@Composable
fun PrimaryButtonSmall(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    colors: ButtonColors = primaryButtonColors(),
    textStyle: TextStyle = TextStyles.toButtonTextStyle(BrandedTheme.typography.getSmallButtonText()),
    minHeight: Dp = ThemeDimens.dp21,
    contentPadding: PaddingValues = PaddingValues(
        horizontal = ThemeDimens.dp12,
        vertical = ThemeDimens.smallButtonVerticalPadding
    ),
    enabled: Boolean = true,
) {
    val source = remember { MutableInteractionSource() }

    // Setting Dp.Unspecified turns off Material's minimum interactive size inside this scope. This
    // lets minHeight actually bound the button instead of it being enlarged to the default touch
    // target.
    CompositionLocalProvider(
        LocalMinimumInteractiveComponentSize provides Dp.Unspecified,
    ) {
        Button(
            onClick = onClick,
            modifier = modifier
                .heightIn(min = minHeight)
                .indication(
                    interactionSource = source,
                    indication = ripple(bounded = true, color = ThemeColors.color76)
                ),
            enabled = enabled,
            shape = RoundedCornerShape(ThemeDimens.dp41),
            colors = colors,
            contentPadding = contentPadding,
            interactionSource = source
        ) {
            // Text is centred in case it wraps across lines.
            Text(text = text, style = textStyle, textAlign = TextAlign.Center)
        }
    }
}

/**
 * The disabled colours apply whenever a button is given enabled = false.
 */
@Composable
fun primaryButtonColors(): ButtonColors {
    return ButtonDefaults.buttonColors(
        containerColor = BrandedTheme.colors.getColor20(),
        contentColor = ThemeColors.color75,
        disabledContainerColor = ThemeColors.color96,
        disabledContentColor = ThemeColors.color101
    )
}
