package com.dordevan.branding.theme.views

import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.ripple
import androidx.compose.material3.s0_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.u_2

import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens

import shapes.BorderStrokes

/**
 * Both callbacks are optional. With both null the button still shows as enabled and a click does
 * nothing. Colors, shape, padding and label style come from the branded theme unless passed in.
 */
@Composable
fun PrimaryDialogButton(
    text: String,
    modifier: Modifier = Modifier,
    textColor: Color = BrandedTheme.getColors().getDialogButtonText(),
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    contentPadding: PaddingValues = s0_2.a.m()
) {
    val interactionSource = remember { MutableInteractionSource() }
    val shape = BorderStrokes.create(ThemeDimens.getDialogButtonCorner())
    val buttonColors = s0_2.a.b(ThemeColors.getDialogButtonContainer())
    val rippleIndication = ripple(
        bounded = true,
        color = ThemeColors.getDialogButtonRipple()
    )
    // Keying remember on both callbacks rebuilds the combined click lambda only when one of them
    // changes, so TextButton gets the same instance otherwise.
    TextButton(
        // Both callbacks run on a single click, in this order.
        onClick = remember(onClick, onLongClick) { { onClick?.invoke(); onLongClick?.invoke() } },
        enabled = true,
        modifier = modifier
            .indication(
                interactionSource,
                rippleIndication
            )
            .semantics {
                // The caller's modifier comes first, and this indication and these semantics are
                // appended after it.
                SemanticsPropertiesKt.t0(this, "dialogButton")
                u_2.a(this, true)
            },
        shape = shape,
        colors = buttonColors,
        contentPadding = contentPadding,
        content = {
            Text(
                text = text,
                color = textColor,
                style = BrandedTheme.getTypography().getDialogButtonLabel()
            )
        }
    )
}
