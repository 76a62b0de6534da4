/*
 * Draws the header strip above a chart: a date between previous and next arrows, plus two circular
 * badges for cycle day and score. ChartTopData builds one spoken description per badge, then picks
 * a layout. In portrait it uses a full-width rounded Row; otherwise it uses a narrow fixed-height
 * Column. Both layouts reuse ArrowButtonsAndDate and DataItem. Arrow taps never change the index
 * here; they only report a new value through updateIndex, so the caller owns the index, its bounds
 * and the nextArrowEnabled flag.
 */
package com.britezo.fertility.ui.fragments.chart

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.bottomPadding
import com.dordevan.branding.theme.circleSize
import com.dordevan.branding.theme.cornerRadius
import com.dordevan.branding.theme.disabledColor
import com.dordevan.branding.theme.extensions.dropShadow
import com.dordevan.branding.theme.iconSize
import com.dordevan.branding.theme.itemSpacing
import com.dordevan.branding.theme.labelTextSize
import com.dordevan.branding.theme.primaryColor
import com.dordevan.branding.theme.secondaryColor
import com.dordevan.branding.theme.surfaceColor
import com.dordevan.branding.theme.topDataHeight
import com.dordevan.branding.theme.topPadding
import com.dordevan.branding.theme.verticalPadding
import com.britezo.fertility.R
import com.squareup.phrase.Phrase

/**
 * Places the previous arrow, the date and the next arrow with SpaceBetween, so the arrows sit at
 * the edges. Taps report a neighbour index to updateIndex: at index 3 the left arrow sends 2 and
 * the right arrow sends 4.
 */
@Composable
private fun ArrowButtonsAndDate(
    date: String,
    index: Int,
    nextArrowEnabled: Boolean,
    updateIndex: (index: Int) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Enabled unconditionally; only the forward arrow depends on a flag from the caller.
        NavigationArrow(
            enabled = true,
            arrowRes = R.drawable.ic_left_arrow,
            description = stringResource(R.string.go_previous),
            onClick = { updateIndex(index - 1) }
        )
        Text(
            text = date,
            modifier = Modifier.semantics {
                contentDescription = date
                role = Role.Button
            },
            color = primaryColor,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        NavigationArrow(
            enabled = nextArrowEnabled,
            arrowRes = R.drawable.ic_right_arrow,
            description = stringResource(R.string.go_next),
            onClick = { updateIndex(index + 1) }
        )
    }
}

/**
 * Shared entry point for both orientations. The height parameter is read only in the non-portrait
 * branch, where it is converted to dp.
 */
@Composable
fun ChartTopData(
    date: String,
    cycleDay: String,
    score: String,
    index: Int,
    nextArrowEnabled: Boolean,
    updateIndex: (index: Int) -> Unit,
    height: Float = topDataHeight.value,
    isPortraitOrientation: Boolean = true
) {
    // Builds the badge's spoken text by joining the label and the value with ", ", as in "<cycle
    // day label>, 12". An empty cycleDay is replaced by the N/A string here only, so the visible
    // badge still shows the empty value.
    val cycleData = listOf(
        stringResource(id = R.string.chart_label_cycle_day),
        if (cycleDay.isEmpty()) {
            stringResource(R.string.chart_label_na)
        } else {
            cycleDay
        }
    ).joinToString(", ")
    // Same label, comma and value pattern as cycleData, but with no fallback, so an empty score
    // yields a description that ends in ", ".
    val scoreData = listOf(
        stringResource(id = R.string.chart_score_description),
        score
    ).joinToString(", ")

    if (isPortraitOrientation) {
        // Weights of 0.25, 0.5 and 0.25 give the date and arrows half the row, with a quarter for
        // each badge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(surfaceColor, RoundedCornerShape(cornerRadius)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            DataItem(
                label = stringResource(R.string.chart_label_cycle_day),
                data = cycleDay,
                circleColor = primaryColor,
                modifier = Modifier
                    .weight(0.25f)
                    .padding(vertical = verticalPadding),
                contentDesc = cycleData
            )
            ArrowButtonsAndDate(
                date = date,
                index = index,
                nextArrowEnabled = nextArrowEnabled,
                updateIndex = updateIndex,
                modifier = Modifier.weight(0.5f)
            )
            DataItem(
                label = stringResource(R.string.chart_label_score),
                data = score,
                circleColor = secondaryColor,
                modifier = Modifier
                    .weight(0.25f)
                    .padding(vertical = verticalPadding),
                contentDesc = scoreData
            )
        }
    } else {
        // The column takes 19% of the parent width and the caller-supplied height. The date and
        // arrows go on top, with both badges side by side below them.
        Column(
            modifier = Modifier
                .height(height.dp)
                .fillMaxWidth(0.19f)
                .background(surfaceColor),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ArrowButtonsAndDate(
                date = date.replace(" ", "\n"),
                index = index,
                nextArrowEnabled = nextArrowEnabled,
                updateIndex = updateIndex,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = topPadding)
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceAround
            ) {
                DataItem(
                    label = stringResource(R.string.chart_label_cycle_day),
                    data = cycleDay,
                    circleColor = primaryColor,
                    modifier = Modifier
                        .padding(
                            top = verticalPadding,
                            bottom = bottomPadding
                        ),
                    contentDesc = cycleData
                )
                DataItem(
                    label = stringResource(R.string.chart_label_score),
                    data = score,
                    circleColor = secondaryColor,
                    modifier = Modifier
                        .padding(
                            top = verticalPadding,
                            bottom = bottomPadding
                        ),
                    contentDesc = scoreData
                )
            }
        }
    }
}

/**
 * Draws a label above a filled circle that holds the value. contentDesc defaults to the label when
 * a caller passes no description.
 */
@Composable
private fun DataItem(
    label: String,
    data: String,
    circleColor: Color,
    modifier: Modifier = Modifier,
    // Falls back to the visible label when no description is given
    contentDesc: String = label
) {
    Column(
        modifier = modifier.clearAndSetSemantics {
            contentDescription = contentDesc
        },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(itemSpacing)
    ) {
        Text(
            text = label,
            color = primaryColor,
            fontSize = labelTextSize,
            fontWeight = FontWeight.Medium
        )
        // A fixed-size circle with a shadow whose blur reuses itemSpacing. The value text is
        // centred inside it.
        Box(
            modifier = Modifier
                .size(circleSize)
                .dropShadow(
                    density = LocalDensity.current,
                    shape = CircleShape,
                    blurRadius = itemSpacing
                )
                .background(circleColor, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = data,
                color = surfaceColor,
                fontSize = labelTextSize,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/**
 * An icon button that tints itself by its enabled state and exposes a custom accessibility click
 * action that runs the same onClick.
 */
@Composable
private fun NavigationArrow(
    enabled: Boolean,
    arrowRes: Int,
    description: String,
    onClick: () -> Unit
) {
    // Animates the tint toward the disabled colour when enabled turns false, and back to the
    // primary colour when it turns true, instead of switching at once.
    val color by animateColorAsState(
        (if (enabled) primaryColor else disabledColor),
        label = "arrow color"
    )
    // Read here because the semantics lambda below is not composable and cannot access
    // LocalContext itself.
    val resources = LocalContext.current.resources

    IconButton(
        onClick = onClick,
        enabled = enabled,
    ) {
        // Phrase fills the "description" placeholder in the template string with the direction
        // text passed in, such as the go_previous string.
        val accessibleDescription = Phrase.from(resources, R.string.select_date_of_chart_description)
            .put("description", description)
            .format()
            .toString()
        Icon(
            painter = painterResource(
                id = arrowRes
            ),
            contentDescription = accessibleDescription,
            modifier = Modifier
                .size(iconSize)
                .semantics {
                    // Marks the node disabled for accessibility services. Click blocking itself
                    // comes from IconButton's enabled flag.
                    if (!enabled) {
                        disabled()
                    }
                    // Registers a labelled accessibility click that calls the same onClick handler
                    // as a tap. Returning true reports that the action was handled.
                    onClick(
                        label = resources.getString(R.string.open_date_picker)
                    ) {
                        onClick()
                        true
                    }
                },
            tint = color
        )
    }
}
