/*
 * Draws a bar with a back control and a next control for stepping an index through a list of
 * cyclesSize entries, and reports each step to the caller with a slide direction. The index lives
 * with the caller: SelectionButtons only reads it, works out whether each end has been reached,
 * and calls updateIndex. Each control's color animates between the theme's enabled and disabled
 * content colors. SelectionButton uses that color for a clickable label and arrow, and ArrowIcon
 * tints the arrow to match.
 */
package com.britezo.fertility.ui.fragments.pelvotia.composables

import androidx.compose.animation.AnimatedContentTransitionScope.SlideDirection
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.britezo.fertility.R

@Composable
fun SelectionButtons(
    index: Int,
    cyclesSize: Int,
    updateIndex: (index: Int, direction: SlideDirection) -> Unit,
) {
    Surface(shadowElevation = ThemeDimens.surfaceElevation) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // With cyclesSize 5, back is off at index 0 and next is off at index 4; with
            // cyclesSize 1, both are off.
            val backEnabled = index != 0
            val nextEnabled = index != cyclesSize - 1
            // Animating the color means a control fades to its disabled color rather than jumping
            // when the index reaches an end.
            val backColor by animateColorAsState(
                targetValue = if (backEnabled) ThemeColors.enabledContent else ThemeColors.disabledContent,
                label = "previous color"
            )
            val nextColor by animateColorAsState(
                targetValue = if (nextEnabled) ThemeColors.enabledContent else ThemeColors.disabledContent,
                label = "previous color"
            )
            val goToPrev = stringResource(R.string.cycle_trends_cycle_selection_prev)
            val goToPrevColor = backColor
            // A disabled control ignores taps, and the clamp still keeps the result in range:
            // index 3 becomes 2, index 0 stays 0. Going back sends SlideDirection.End.
            SelectionButton(goToPrev, goToPrevColor, backEnabled, R.drawable.ic_arrow_previous) {
                updateIndex(
                    if (index != 0) index - 1 else index,
                    SlideDirection.End
                )
            }
            // The weighted spacer takes the leftover width, pushing the next control to the far
            // end of the row.
            Spacer(modifier = Modifier.weight(1f))
            val goToNext = stringResource(R.string.cycle_trends_cycle_selection_next)
            val goToNextColor = nextColor
            // Going forward from index 2 of 5 sends 3 with SlideDirection.Start; at index 4 it
            // sends 4.
            SelectionButton(goToNext, goToNextColor, nextEnabled, R.drawable.ic_arrow_next) {
                updateIndex(
                    if (index != cyclesSize - 1) {
                        index + 1
                    } else {
                        index
                    },
                    SlideDirection.Start
                )
            }
        }
    }
}

@Composable
private fun SelectionButton(
    text: String,
    color: Color,
    enabled: Boolean,
    arrowRes: Int,
    onClick: () -> Unit,
) {
    // Because clickable comes before padding, the padded area is part of the touch target. Merged
    // semantics make the label and arrow read as a single button.
    Row(
        modifier = Modifier
            .clickable(
                enabled = enabled,
                onClick = { onClick() }
            )
            .padding(
                horizontal = ThemeDimens.iconSize,
                vertical = ThemeDimens.verticalPadding
            )
            .semantics(mergeDescendants = true) {
                role = Role.Button
            },
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.iconTextSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The previous arrow sits before the label, the next arrow after it.
        if (arrowRes == R.drawable.ic_arrow_previous) {
            ArrowIcon(arrowRes, color)
        }
        Text(
            text = text,
            color = color,
            fontWeight = FontWeight.Medium
        )
        // Any drawable other than the two arrow resources gets no icon at all.
        if (arrowRes == R.drawable.ic_arrow_next) {
            ArrowIcon(arrowRes, color)
        }
    }
}

@Composable
private fun ArrowIcon(arrowRes: Int, color: Color) {
    // The description is null because the merged Text label already names the button.
    Icon(
        painter = painterResource(arrowRes),
        contentDescription = null,
        modifier = Modifier
            .size(ThemeDimens.iconSize),
        tint = color
    )
}
