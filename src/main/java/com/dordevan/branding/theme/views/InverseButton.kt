/*
 * Branded outlined buttons built on Material 3 OutlinedButton, all styled from the colour set that
 * inverseButtonColors returns. InverseButton is the base: it replaces that set's container colour
 * and draws its border and label in the set's content colour. InverseButtonSmall takes a whole
 * ButtonColors plus a separate label colour, and switches border and label to the disabled content
 * colour when not enabled. SecondaryButton and OviaSecondaryButton pass their arguments on to
 * InverseButton.
 */
package com.dordevan.branding.theme.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.color73
import com.dordevan.branding.theme.color75
import com.dordevan.branding.theme.color97
import com.dordevan.branding.theme.dp12
import com.dordevan.branding.theme.dp21
import com.dordevan.branding.theme.dp3
import com.dordevan.branding.theme.dp41
import com.dordevan.branding.theme.dp48
import com.dordevan.branding.theme.dp49
import com.dordevan.branding.theme.dp9

@Composable
fun InverseButton(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = color75,
    onClick: () -> Unit,
) {
    // The default color75 replaces the color73 container from inverseButtonColors, so the
    // palette's container shows only if a caller passes color73; the content and disabled colours
    // still come from the palette.
    val colors = inverseButtonColors().copy(containerColor = color)

    OutlinedButton(
        onClick = { onClick() },
        modifier = modifier
            .heightIn(min = dp48),
        shape = RoundedCornerShape(dp41),
        colors = colors,
        border = BorderStroke(1.dp, colors.contentColor),
        contentPadding = PaddingValues(horizontal = dp49),
        content = {
            Text(
                text = text,
                color = colors.contentColor,
                style = BrandedTheme.typography.callout
            )
        }
    )
}

@Composable
fun InverseButtonSmall(
    text: String,
    modifier: Modifier = Modifier,
    colors: ButtonColors = inverseButtonColors(),
    color: Color = Color.White,
    width: Dp = dp21,
    padding: PaddingValues = PaddingValues(horizontal = dp12, vertical = dp9),
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // Turns off the minimum touch-target size so the button may stay smaller than the Material default
    CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides Dp.Unspecified) {
        // Minimum height comes from the width parameter. The border follows enabled, but while
        // enabled the label uses color (default white) rather than colors.contentColor, so a
        // custom colors value does not recolour the text.
        OutlinedButton(
            onClick = { onClick() },
            modifier = modifier
                .heightIn(min = width),
            enabled = enabled,
            shape = RoundedCornerShape(dp41),
            colors = colors,
            border = BorderStroke(
                dp3,
                color = if (enabled) colors.contentColor else colors.disabledContentColor
            ),
            contentPadding = padding,
            content = {
                Text(
                    text = text,
                    color = if (enabled) color else colors.disabledContentColor,
                    textAlign = TextAlign.Center,
                    style = BrandedTheme.typography.subhead
                )
            }
        )
    }
}

/**
 * Container is color73 in both states, so disabling changes only the content, from the theme
 * primary to color97.
 */
@Composable
fun inverseButtonColors(): ButtonColors = ButtonDefaults.buttonColors(
    containerColor = color73,
    contentColor = BrandedTheme.colors.primary,
    disabledContainerColor = color73,
    disabledContentColor = color97
)

/**
 * The second action of a screen, beside or under its primary button: an InverseButton at least
 * minHeight tall.
 */
@Composable
fun SecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    minHeight: Dp = dp48,
) {
    // InverseButton adds heightIn(min = dp48) inside this one, and Compose clamps the inner
    // minimum into the outer range, so the button is at least the larger of minHeight and dp48; a
    // smaller minHeight cannot shrink it.
    InverseButton(text = text, modifier = modifier.heightIn(min = minHeight), onClick = onClick)
}

/** The second action of a form: the same as InverseButton. */
@Composable
fun OviaSecondaryButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Unlike SecondaryButton, it sets no minimum height beyond the one InverseButton applies.
    InverseButton(text = text, modifier = modifier, onClick = onClick)
}
