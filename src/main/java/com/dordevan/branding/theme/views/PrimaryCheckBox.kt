/*
 * Draws a branded checkbox whose square animates its fill colour and reveals a checkmark when
 * checked, and wraps it in a full-width labelled row that toggles on tap. CheckableBox only
 * renders state and has no click handling, so the checked value must come from the caller.
 * PrimaryCheckbox reports the requested new value through its callback and expects the caller to
 * pass it back as checked. primaryCheckbox forwards to PrimaryCheckbox with every styling
 * parameter left at its default.
 */
package com.dordevan.branding.theme.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.checkboxCornerRadius
import com.dordevan.branding.theme.color29
import com.dordevan.branding.theme.color73
import com.dordevan.branding.theme.color75
import com.dordevan.branding.theme.dp10
import com.dordevan.branding.theme.dp3
import com.dordevan.branding.theme.dp6
import resources.BrandingDrawables

/**
 * The border is drawn in both states with borderColor, which defaults to checkedColor, so an
 * unchecked box still shows the checked-colour outline unless another colour is passed.
 */
@Composable
fun CheckableBox(
    modifier: Modifier = Modifier,
    checked: Boolean = true,
    size: Dp = 24.dp,
    shape: Shape = RectangleShape,
    checkedColor: Color = BrandedTheme.colors.primary,
    uncheckedColor: Color = color73,
    checkmarkColor: Color = color75,
    borderColor: Color = checkedColor,
    borderWidth: Dp = dp3,
    content: @Composable () -> Unit = {
        Icon(
            painterResource(BrandingDrawables.checkmark),
            contentDescription = null,
            modifier = Modifier.padding(dp6),
            tint = checkmarkColor
        )
    }
) {
    // Holds the animated colour, so flipping checked animates from the current colour toward the
    // new target rather than jumping.
    val colorTransitionFraction by
        animateColorAsState(
            if (checked) checkedColor else uncheckedColor,
            label = "checkbox color"
        )
    // Read here because the slide offset below is given in pixels while size is in Dp.
    val density = LocalDensity.current
    Box(
        modifier =
            modifier
                .size(size)
                .background(colorTransitionFraction, shape)
                .border(borderWidth, borderColor, shape),
        contentAlignment = Alignment.Center
    ) {
        AnimatedVisibility(
            visible = checked,
            enter =
                // Slides down from half the box size above while expanding from the start edge
                slideInVertically(tween(200)) {
                        // The lambda ignores the measured height and uses half of size instead;
                        // for example 24 dp at density 2 gives 12 dp, which is 24 px, so the
                        // content starts 24 px above its resting place.
                        with(density) { -(size / 2).roundToPx() }
                    } +
                    expandHorizontally(tween(200), expandFrom = Alignment.Start),
            exit = fadeOut()
        ) {
            // Content is composed only while visible, so when unchecked the default checkmark is
            // removed once the fade-out finishes.
            content.invoke()
        }
    }
}

@Composable
fun PrimaryCheckbox(
    label: String,
    checked: Boolean,
    modifier: Modifier = Modifier,
    size: Dp = 24.dp,
    horizontalPadding: Dp = dp10,
    cornerRadius: Dp = checkboxCornerRadius,
    borderWidth: Dp = dp3,
    borderColor: Color = color29,
    checkedColor: Color = color29,
    uncheckedColor: Color = color73,
    checkmarkColor: Color = color75,
    onValueChange: (Boolean) -> Unit
) {
    // toggleable comes before padding, so the whole full-width row, including its horizontal
    // padding, is the tap target, and each tap calls onValueChange with the negation of checked.
    Row(
        modifier =
            modifier.fillMaxWidth()
                .toggleable(value = checked, role = Role.Checkbox, onValueChange = onValueChange)
                .padding(horizontal = horizontalPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // minimumInteractiveComponentSize can enlarge the layout around the box to the Material
        // minimum touch size, while the box itself keeps its size and is centred within that
        // space.
        CheckableBox(
            checked = checked,
            size = size,
            shape = RoundedCornerShape(cornerRadius),
            checkedColor = checkedColor,
            uncheckedColor = uncheckedColor,
            checkmarkColor = checkmarkColor,
            borderColor = borderColor,
            borderWidth = borderWidth,
            modifier = Modifier.minimumInteractiveComponentSize()
        )
        // Centred vertically on its own, overriding the row's top alignment, which still applies
        // to the box.
        Text(
            text = label,
            modifier = Modifier.align(Alignment.CenterVertically),
            style = BrandedTheme.typography.body
        )
    }
}

/**
 * PrimaryCheckbox in the form some forms call it: the same box with text as its label.
 */
@Composable
fun primaryCheckbox(text: String, checked: Boolean, modifier: Modifier = Modifier, onChange: (Boolean) -> Unit) {
    PrimaryCheckbox(label = text, checked = checked, modifier = modifier, onValueChange = onChange)
}
