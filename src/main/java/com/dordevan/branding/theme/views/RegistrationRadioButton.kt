/*
 * Builds a round radio indicator from a bordered circle, an inner dot that scales in and out with
 * the checked flag, and an optional spinning ring. RegistrationRadioButtonBox places it in a
 * full-width selectable card whose background and border colours animate with the same flag. It
 * shows a label and, if given, a description. The box holds no selection state of its own: the
 * caller passes checked and must update it from onValueChange.
 */
package com.dordevan.branding.theme.views

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.boxPaddingEnd
import com.dordevan.branding.theme.boxPaddingStart
import com.dordevan.branding.theme.boxPaddingVertical
import com.dordevan.branding.theme.color31
import com.dordevan.branding.theme.color73
import com.dordevan.branding.theme.color81
import com.dordevan.branding.theme.color89
import com.dordevan.branding.theme.descriptionIndent
import com.dordevan.branding.theme.descriptionTopPadding
import com.dordevan.branding.theme.dp1
import com.dordevan.branding.theme.dp12
import com.dordevan.branding.theme.radiusSm
import com.dordevan.branding.theme.uncheckedDotColor

@Composable
private fun RegistrationRadioButton(
    checked: Boolean,
    size: Dp = 24.dp,
    dotScale: Float = 0.66f,
    selectedColor: Color = color89,
    unselectedColor: Color = color89,
    dotVisible: Boolean = false,
) {
    // With the defaults both colours are color89, so the border colour only changes when a caller
    // passes distinct colours.
    val outerColor = if (checked) selectedColor else unselectedColor
    // While the dot scales out, checked is already false, so the shrinking dot is drawn in
    // uncheckedDotColor.
    val dotColor = if (checked) selectedColor else uncheckedDotColor

    // The children are drawn in order: the ring first, then the circle, then the dot on top. The
    // 12 dp horizontal padding also separates the indicator from any label placed after it.
    Box(
        modifier = Modifier.padding(horizontal = dp12)
    ) {
        // Spinning ring drawn around the button while dotVisible is set
        AnimatedVisibility(
            visible = dotVisible,
            modifier = Modifier.align(Alignment.Center),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // The ring is 4 dp wider than the circle, for example 28 dp around the default 24 dp
            // button.
            CircularProgressIndicator(
                modifier = Modifier.size(size + 4.dp),
                color = selectedColor,
                strokeWidth = 4.dp
            )
        }


        // The circle is clipped before its background is drawn, so the color73 fill stays round,
        // and the 1 dp border follows the same circle.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .size(size)
                .clip(CircleShape)
                .background(color73)
                .border(BorderStroke(dp1, outerColor), CircleShape)
        )
        // The dot's diameter is size times dotScale: about 15.8 dp with the defaults, and 8 dp for
        // the 16 dp, 0.5 button used by the box below.
        AnimatedVisibility(
            visible = checked,
            modifier = Modifier
                .size(size * dotScale)
                .align(Alignment.Center),
            enter = scaleIn(
                animationSpec = tween(200)
            ),
            exit = scaleOut(
                animationSpec = tween(200)
            )
        ) {
            // This empty Box takes the fixed size set on the AnimatedVisibility around it.
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .background(dotColor)
            )
        }
    }
}

@Composable
internal fun RegistrationRadioButtonBox(
    @StringRes label: Int,
    checked: Boolean,
    onValueChange: () -> Unit,
    modifier: Modifier = Modifier,
    @StringRes description: Int? = null
) {
    val backgroundColor by animateColorAsState(
        targetValue = if (checked) color81 else color73,
        label = "box background color"
    )

    // When unchecked, the border goes to color73, the same colour as the unchecked background, so
    // only a checked box shows a visible outline.
    val borderColor by animateColorAsState(
        targetValue = if (checked) color31 else color73,
        label = "box background color"
    )

    // The background and border come before the padding, so they cover the whole padded area.
    // Because selectable comes before minimumInteractiveComponentSize, the click region includes
    // the enforced minimum touch size. With indication null there is no ripple, and
    // Role.RadioButton tells accessibility services what the card is. onClick fires even when the
    // box is already checked.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundColor, RoundedCornerShape(radiusSm))
            .border(
                BorderStroke(dp1, borderColor),
                RoundedCornerShape(radiusSm)
            )
            .selectable(
                selected = checked,
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                role = Role.RadioButton,
                onClick = onValueChange
            )
            .minimumInteractiveComponentSize()
            .padding(
                start = boxPaddingStart,
                top = boxPaddingVertical,
                end = boxPaddingEnd,
                bottom = boxPaddingVertical
            )
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // dotVisible keeps its default of false, so the spinning ring is never shown here.
            RegistrationRadioButton(
                checked = checked,
                size = 16.dp,
                dotScale = 0.5f
            )

            Text(
                text = stringResource(label),
                fontWeight = FontWeight.Medium,
                style = BrandedTheme.typography.body
            )
        }

        if (description != null) {
            // The start padding adds the 16 dp radio size used above to descriptionIndent, so that
            // sum has to change along with the button size.
            Text(
                text = stringResource(description),
                modifier = Modifier.padding(start = descriptionIndent + 16.dp, top = descriptionTopPadding),
                style = BrandedTheme.typography.caption1
            )
        }
    }
}
