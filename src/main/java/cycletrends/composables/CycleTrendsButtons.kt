/*
 * Draws a bar with a previous-cycle and a next-cycle button on a shadowed surface.
 * SelectionButtons works out from index and indexMax whether each direction can move. It turns
 * that into an enabled flag and an animated color for each SelectionButton, which lays out the
 * label with its arrow. A click hands updateIndex the new index, clamped to the ends, together
 * with a slide direction.
 */
package cycletrends.composables

import androidx.annotation.DrawableRes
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

/**
 * The icon has no content description, so inside the merged button node only the label text
 * describes the button.
 */
@Composable
private fun ArrowIcon(
    @DrawableRes iconRes: Int,
    color: Color,
) {
    Icon(
        painter = painterResource(id = iconRes),
        contentDescription = null,
        modifier = Modifier.size(ThemeDimens.dp14),
        tint = color,
    )
}

@Composable
private fun SelectionButton(
    text: String,
    color: Color,
    enabled: Boolean,
    @DrawableRes iconRes: Int,
    onClick: () -> Unit,
) {
    // Clickable comes before padding, so the padded area is also tappable, and the semantics merge
    // the icon and text into one Button node.
    Row(
        modifier = Modifier.clickable(
            enabled = enabled,
            onClick = { onClick() },
        )
            .padding(
                horizontal = ThemeDimens.dp14,
                vertical = ThemeDimens.dp12,
            )
            .semantics(mergeDescendants = true) { role = Role.Button },
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dp9),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The left arrow sits before the label, the right arrow after it
        if (iconRes == R.drawable.ic_arrow_left) {
            ArrowIcon(iconRes = iconRes, color = color)
        }
        Text(
            text = text,
            color = color,
            fontWeight = FontWeight.Medium,
        )
        // Placement depends only on which drawable is passed, so any drawable other than the two
        // arrows shows no icon at all.
        if (iconRes == R.drawable.ic_arrow_right) {
            ArrowIcon(iconRes = iconRes, color = color)
        }
    }
}

@Composable
fun SelectionButtons(
    index: Int,
    indexMax: Int,
    updateIndex: (index: Int, slideDirection: SlideDirection) -> Unit,
) {
    Surface(
        shadowElevation = ThemeDimens.dp4,
    ) {
        Row {
            // Index is read as zero-based over indexMax cycles: with indexMax 3, index 0 disables
            // previous, index 2 disables next, and indexMax 1 disables both.
            val showPrevious = index != 0
            val showNext = index != indexMax - 1
            // The color fades between the two theme colors when availability changes instead of
            // switching at once.
            val previousColor by animateColorAsState(
                targetValue = if (showPrevious) {
                    ThemeColors.color39
                } else {
                    ThemeColors.color27
                },
                label = "previous color",
            )
            val nextColor by animateColorAsState(
                targetValue = if (showNext) {
                    ThemeColors.color39
                } else {
                    ThemeColors.color27
                },
                label = "previous color",
            )
            // Index 1 becomes 0; at index 0 the button is disabled, and the guard keeps the index
            // at 0 anyway.
            SelectionButton(
                text = stringResource(R.string.previous_cycle),
                color = previousColor,
                enabled = showPrevious,
                iconRes = R.drawable.ic_arrow_left,
                onClick = {
                    updateIndex(
                        if (index != 0) index - 1 else index,
                        SlideDirection.b,
                    )
                },
            )
            // The weighted spacer takes the remaining width, putting the previous button at the
            // left edge and the next button at the right.
            Spacer(modifier = Modifier.weight(1f))
            // The next index is index plus one, except on the last index, where it stays
            // unchanged.
            SelectionButton(
                text = stringResource(R.string.next_cycle),
                color = nextColor,
                enabled = showNext,
                iconRes = R.drawable.ic_arrow_right,
                onClick = {
                    updateIndex(
                        if (index != indexMax - 1) index + 1 else index,
                        SlideDirection.e,
                    )
                },
            )
        }
    }
}
