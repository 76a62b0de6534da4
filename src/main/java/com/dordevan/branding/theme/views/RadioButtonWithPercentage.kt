/*
 * Draws a selectable option row with a radio dot and label; once hasVoted is true, an animated bar
 * and percentage slide in from the right. RadioButtonWithPercentage rounds the fraction to a whole
 * percent and passes both values to Percentage. Percentage animates the bar toward the offset from
 * computeBarOffset and counts the shown number toward the new percent. The row handles taps only
 * when isPrimary, and its spoken text is rebuilt from label and percent, replacing whatever the
 * children expose.
 */
package com.dordevan.branding.theme.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import kotlin.math.roundToInt

@Composable
fun RadioButtonWithPercentage(
    label: String,
    percentage: Float,
    isSelected: Boolean,
    isPrimary: Boolean,
    hasVoted: Boolean,
    isEnabled: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Expects percentage as a fraction, so 0.456 becomes 46. The same rounded value feeds both the
    // spoken text and the animated counter, so the two agree.
    val percent = (percentage * 100).roundToInt()
    // Remembered so one source survives recomposition. It is passed to both the row's selectable
    // and the radio button.
    val interactionSource = remember { MutableInteractionSource() }
    var rowModifier = modifier
        .height(50.dp)
        .clip(RoundedCornerShape(ThemeDimens.cornerRadius))
        .background(color = ThemeColors.color1)
    // Without isPrimary, the row gets no click handling and no radio role at this level.
    if (isPrimary) {
        rowModifier = rowModifier.selectable(
            selected = isSelected,
            interactionSource = interactionSource,
            indication = LocalIndication.current,
            role = Role.RadioButton,
            onClick = onClick
        )
    }
    Row(
        modifier = rowModifier.clearAndSetSemantics {
            contentDescription = buildList {
                add(label)
                if (hasVoted) {
                    add("$percent%")
                }
            }.joinToString()
        },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Its indication is null because the row's selectable already draws one from the shared
        // interaction source. The dot is shown only when the option is both selected and enabled.
        PrimaryRadioButton(
            label = label,
            checked = isSelected,
            onValueChange = onClick,
            modifier = Modifier.weight(1f),
            dotColor = if (isSelected) {
                BrandedTheme.colors.primary
            } else {
                BrandedTheme.colors.border
            },
            dotSize = 28.dp,
            textStyle = BrandedTheme.typography.body.copy(color = ThemeColors.color35),
            interactionSource = interactionSource,
            indication = null,
            dotVisible = isSelected && isEnabled
        )
        Percentage(
            showPercentage = hasVoted,
            percentage = percentage,
            percent = percent
        )
    }
}

@Composable
private fun Percentage(
    showPercentage: Boolean, percentage: Float, percent: Int
) = androidx.compose.animation.AnimatedVisibility(
    visible = showPercentage,
    modifier = Modifier
        .padding(start = ThemeDimens.dp53),
    enter = fadeIn() + slideInHorizontally(
        animationSpec = spring(stiffness = 400f),
        initialOffsetX = { it }
    ),
) {
    // A fixed 85dp width gives every row's bar and number the same footprint.
    Row(
        modifier = Modifier
            .width(85.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        BoxWithConstraints(
            modifier = Modifier
                .padding(end = ThemeDimens.barEndPadding)
                .size(ThemeDimens.barWidth, ThemeDimens.barHeight)
                .clip(RoundedCornerShape(5.dp))
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ThemeColors.color8)
            )
            // Animating the offset makes the fill slide to a new percentage instead of jumping.
            val offset =
                animateDpAsState(targetValue = computeBarOffset(maxWidth, percentage),
                    label = "offset"
                )
            // The fill is as large as the track and is shifted left by a negative offset. The
            // parent clip hides the overhang, so the visible fill width is maxWidth plus offset.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .offset(x = offset.value)
                    .clip(RoundedCornerShape(5.dp))
                    .background(ThemeColors.color13)
            )
        }
        // The text counts up or down to the new percent instead of switching at once.
        val displayedPercent by animateIntAsState(targetValue = percent, label = "display-percentage")
        Text(
            text = "$displayedPercent%",
            fontSize = ThemeDimens.percentageTextSize,
            fontWeight = FontWeight.Bold
        )
    }
}

// Horizontal offset of the fill bar inside a track of the given width.
private fun computeBarOffset(maxWidth: Dp, percentage: Float): Dp {
    // This negative shift leaves a percentage share of the track visible; with a 100dp track, 0.3
    // gives -70dp.
    val startOffset = -maxWidth + maxWidth * percentage

    val startFillPercent = 0.2
    val endOffset = 5.dp + startOffset
    val finishFillPercent = 0.9
    val range = 0.7
    // Below 20%, the fill gets percentage times 25dp extra, growing from 0dp to 5dp at 0.2. With a
    // 100dp track, 0.1 gives -90 + 2.5 = -87.5dp.
    if (percentage < startFillPercent) {
        return startOffset + (percentage * 25).dp
    } else if (percentage >= finishFillPercent) {
        return startOffset
    } else {
        // Between 20% and 90%, the 5dp bonus shrinks linearly to zero, since endOffset minus
        // startOffset is always 5dp. At 0.5 on 100dp, extra is about 0.43, giving about -47.1dp.
        // This meets the other branches without jumps at 0.2 and 0.9.
        val extra = ((percentage - startFillPercent) / range)
        return endOffset - extra.toFloat() * (endOffset - startOffset)
    }
}
