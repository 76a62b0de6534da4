/*
 * Draws branded radio buttons in Compose: a full-width row with a round indicator and label, and a
 * bordered card variant with an optional second line of text. Neither composable keeps selection
 * state. The caller owns `checked` and must change it inside onValueChange, which `selectable`
 * invokes with the RadioButton role. Both variants draw their circle through RadioButtonDot, which
 * animates the colours, scales the inner dot in and out, and can show a spinning progress ring.
 */
package com.dordevan.branding.theme.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Indication
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.BorderWidth
import com.dordevan.branding.theme.ColorDropdownOverlayBackground
import com.dordevan.branding.theme.ColorRadioButtonColorActive
import com.dordevan.branding.theme.ColorRadioButtonColorDot
import com.dordevan.branding.theme.CornerRadius
import com.dordevan.branding.theme.RadioButtonBoxEndPadding
import com.dordevan.branding.theme.RadioButtonBoxStartPadding
import com.dordevan.branding.theme.RadioButtonBoxVerticalPadding
import com.dordevan.branding.theme.RadioButtonDotPadding
import com.dordevan.branding.theme.RadioButtonSecondaryLabelIndent

/**
 * The default interaction source is remembered per call site. Callers that want to observe presses
 * or share them with other UI should pass their own. Setting dotVisible shows the spinning ring
 * around the dot.
 */
@Composable
fun PrimaryRadioButton(
    label: String,
    checked: Boolean,
    onValueChange: () -> Unit,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = BrandedTheme.typography.body,
    dotSize: Dp = 24.dp,
    dotColor: Color = ColorRadioButtonColorActive,
    outlineColor: Color = ColorRadioButtonColorActive,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    indication: Indication? = LocalIndication.current,
    dotVisible: Boolean = false
) {
    // fillMaxWidth comes before selectable, so the whole width of the row is clickable, not just
    // the dot and text. minimumInteractiveComponentSize comes last and enlarges the row to the
    // Material minimum touch target when it is smaller.
    Row(
        modifier = modifier
            .fillMaxWidth(1f)
            .selectable(
                selected = checked,
                interactionSource = interactionSource,
                indication = indication,
                role = Role.RadioButton,
                onClick = onValueChange
            )
            .minimumInteractiveComponentSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        RadioButtonDot(
            checked = checked,
            modifier = Modifier.padding(horizontal = RadioButtonDotPadding),
            size = dotSize,
            dotColor = dotColor,
            outlineColor = outlineColor,
            dotVisible = dotVisible
        )
        // The row aligns children to the top, but this label centres itself vertically. The dot
        // stays top-aligned when the label is taller than the dot.
        Text(
            text = label,
            modifier = Modifier.align(Alignment.CenterVertically),
            style = textStyle
        )
    }
}

/**
 * The inner dot measures size × dotScale. With the defaults, 24.dp × 0.66 gives about 15.84.dp.
 */
@Composable
fun RadioButtonDot(
    checked: Boolean, modifier: Modifier = Modifier,
    size:Dp = 24.dp,
    dotScale: Float = 0.66f,
    dotColor: Color = ColorRadioButtonColorActive,
    outlineColor: Color = ColorRadioButtonColorActive,
    dotVisible: Boolean = false,
) {
    // When checked, the outline moves to dotColor, otherwise to outlineColor. With the default
    // colours both targets are the same value, so the outline only visibly changes when a caller
    // passes different colours.
    val animatedOutlineColor = animateColorAsState(
        targetValue = if (checked) dotColor else outlineColor,
        label = "outline color"
    )
    // The dot is only composed while checked. On unchecking, its colour therefore animates towards
    // ColorRadioButtonColorDot during the 200 ms scale-out.
    val animatedDotColor = animateColorAsState(
        targetValue = if (checked) (dotColor) else ColorRadioButtonColorDot,
        label = "dot color"
    )
    // Every child aligns itself to Center, so the ring, outline and dot stack concentrically
    // despite TopStart. The Box measures size + 4.dp while the ring is visible and only size once
    // the ring has faded out.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
        ) {
        // Spinning ring drawn around the dot while dotVisible is set
        AnimatedVisibility(
            visible = dotVisible,
            modifier = Modifier.align(Alignment.Center),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // The ring is 4.dp wider than the outline circle, for example 28.dp around the default
            // 24.dp, and is tinted with dotColor.
            CircularProgressIndicator(
                modifier = Modifier.size(size + 4.dp),
                color = dotColor,
                strokeWidth = 4.dp
            )
        }
        // This is the empty outline circle. Its colour comes from animatedOutlineColor, so it
        // changes smoothly when checked flips.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .size(size)
                .clip(CircleShape)
                .border(
                    BorderStroke(BorderWidth, animatedOutlineColor.value),
                    shape = CircleShape
                )
        )
        // The fixed size set here is what gives the child Box its dimensions, because that Box
        // declares no size of its own. Scaling in and out takes 200 ms in each direction.
        AnimatedVisibility(
            visible = checked,
            modifier = Modifier
                .size(size.times(dotScale))
                .align(Alignment.Center),
            enter = scaleIn(
                tween(
                    durationMillis = 200
                )
            ),
            exit = scaleOut(
                tween(
                    durationMillis = 200
                )
            )
        ) {
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .background(color = animatedDotColor.value)
            )

        }
    }
}
/**
 * This variant exposes no interaction source or indication, so selectable uses its own defaults.
 * The secondary line is drawn only when secondaryLabel is non-null. An empty string still adds a
 * Text and its padding.
 */
@Composable
fun RadioButtonBox(
    label: String, checked: Boolean, onValueChange: () -> Unit, modifier: Modifier = Modifier, secondaryLabel: String? = null) {
    // The padding comes last in the chain, so the label content is inset inside the drawn border
    // and background.
    Column(
        modifier = modifier
            .fillMaxWidth(1f)
            .selectable(
                selected = checked,
                role = Role.RadioButton,
                onClick = onValueChange
            )
            .clip(RoundedCornerShape(CornerRadius))
            .background(
                color = ColorDropdownOverlayBackground
            )
            .border(
                width = BorderWidth,
                color = ColorRadioButtonColorActive,
                shape = RoundedCornerShape(CornerRadius)
            )
            .minimumInteractiveComponentSize()
            .padding(
                start = RadioButtonBoxStartPadding,
                top = RadioButtonBoxVerticalPadding,
                end = RadioButtonBoxEndPadding,
                bottom = RadioButtonBoxVerticalPadding
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This is a smaller indicator: the outline is 16.dp and the inner dot is 16.dp × 0.5 =
            // 8.dp. The spinner is always off here.
            RadioButtonDot(
                checked = checked,
                modifier = Modifier.padding(horizontal = RadioButtonDotPadding),
                size = 16.dp,
                dotScale = 0.5f,
                dotColor = ColorRadioButtonColorActive,
                outlineColor = ColorRadioButtonColorActive,
                dotVisible = false
            )
            Text(
                text = label,
                style = BrandedTheme.typography.callout,
                color = ColorRadioButtonColorActive
            )
        }

        if (secondaryLabel != null) {
            // The start inset adds 16.dp, the same value as the dot size above, to
            // RadioButtonSecondaryLabelIndent. The top gap reuses the box's start padding value.
            Text(
                text = secondaryLabel,
                style = BrandedTheme.typography.caption1,
                modifier = Modifier.padding(
                    start = RadioButtonSecondaryLabelIndent + 16.dp,
                    top = RadioButtonBoxStartPadding
                )
            )
        }

    }

}
