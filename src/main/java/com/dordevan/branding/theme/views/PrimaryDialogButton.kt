/*
 * Draws a themed dialog text button that merges an action callback and a dismiss callback into one
 * click handler. The button and an extra ripple indication share one remembered interaction
 * source, so both react to the same presses. The semantics block exposes a test tag as a resource
 * id for UI tests.
 */
package com.dordevan.branding.theme.views

import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics

import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId

@Composable
fun PrimaryDialogButton(
    text: String,
    modifier: Modifier = Modifier,
    textColor: Color = ThemeColors.dialogButtonText,
    onClick: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    directionPadding: PaddingValues = ButtonDefaults.TextButtonContentPadding
) {
    // remember keeps the same source across recompositions, so press state is not lost partway
    // through a press.
    val interactionSource = remember { MutableInteractionSource() }
    val shape = RoundedCornerShape(ThemeDimens.dialogButtonCorner)
    // Only the container color is overridden, and the other text-button colors keep their
    // defaults.
    val buttonColors = ButtonDefaults.textButtonColors(containerColor = ThemeColors.dialogButtonContainer)
    // bounded = true keeps the ripple inside the button's bounds instead of spreading past them.
    val rippleIndication = ripple(
        bounded = true,
        color = ThemeColors.dialogButtonRipple
    )
    // The merged handler is rebuilt only when one of the two callbacks changes. If both are null,
    // a click does nothing.
    TextButton(
        // Both callbacks run on a single click, in this order.
        onClick = remember(onClick, onDismiss) { { onClick?.invoke(); onDismiss?.invoke() } },
        enabled = true,
        modifier = modifier
            .indication(
                interactionSource,
                rippleIndication
            )
            .semantics {
                // Every instance of this button gets the same tag, so a test that finds it by tag
                // matches all buttons on screen.
                testTag = "dialogButton"
                // This flag lets view-based tools such as UI Automator read the test tag as a
                // resource id, not just Compose tests.
                testTagsAsResourceId = true
            },
        shape = shape,
        colors = buttonColors,
        contentPadding = directionPadding,
        interactionSource = interactionSource,
        content = {
            Text(
                text = text,
                color = textColor,
                style = BrandedTheme.typography.headline
            )
        }
    )
}
