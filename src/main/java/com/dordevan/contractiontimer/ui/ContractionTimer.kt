/*
 * Builds the Compose pieces of a contraction timer screen: a title, a start button that turns into
 * the elapsed time, a row of intensity toggles, table and day headers, and one row per recorded
 * contraction with a delete action. Callers own the data and the selected intensity, and these
 * composables report clicks back through lambdas. Headers and entry rows divide their width into
 * equally weighted columns, so the headings line up above the entry values. Most accessible text
 * is replaced by a single combined description per control or row, and the visible labels are
 * hidden from screen readers.
 */
package com.dordevan.contractiontimer.ui

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.AccentPaleHeading
import com.dordevan.contractiontimer.data.model.ContractionEntry as Contraction
import com.dordevan.contractiontimer.data.model.ContractionTimer
import com.dordevan.contractiontimer.data.model.Intensity
import com.britezo.ovia.data.utils.isTalkBackEnabled
import contractiontimer.R

@Composable
fun ContractionHeaderText() {
    Text(
        text = stringResource(R.string.contraction_timer_title),
        modifier = Modifier.padding(
            horizontal = ThemeDimens.defaultPadding,
            vertical = ThemeDimens.verticalPadding
        ),
        color = ThemeColors.primary,
        fontSize = ThemeDimens.bodyTextSize
    )
}

@Composable
fun ContractionStartButtonElapsedTime(contraction: ContractionTimer, startTimer: () -> Unit) {
    val context = LocalContext.current
    val resources = LocalResources.current
    // The crossfade is keyed on whether a duration is set, so it switches between the start button
    // and the elapsed time. While TalkBack is on, snap() makes the change immediate; otherwise
    // tween() fades with its default timing.
    Crossfade(
        targetState = contraction.isDurationSet(),
        animationSpec = if (isTalkBackEnabled(context)) snap() else tween(),
        label = "contraction-timer-start"
    ) { isSet ->
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = ThemeDimens.startButtonSize)
        ) {
            if (isSet) {
                // The requester is remembered inside the elapsed-time branch. It is created each
                // time that branch enters composition and is dropped when the start button
                // returns.
                val focusRequester = remember { FocusRequester() }
                Text(
                    text = contraction.getDurationText(),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .semantics {
                            // Screen readers hear the formatDuration text rather than the compact
                            // getDurationText string shown on screen.
                            contentDescription = contraction.formatDuration(resources)
                        }
                        .focusRequester(focusRequester)
                        .focusable(),
                    color = ThemeColors.primary,
                    fontSize = ThemeDimens.timerTextSize
                )
                // Moves accessibility focus to the elapsed time once the timer is shown
                LaunchedEffect(Unit) {
                    // The effect runs after composition, when the focusRequester modifier is
                    // already attached. Keying on Unit means focus is requested once each time the
                    // elapsed time appears, not on every recomposition as the time changes.
                    focusRequester.requestFocus()
                }
            } else {
                // stringResource is composable, so it cannot be called inside the semantics lambda
                // and is read here first.
                val startText = stringResource(R.string.start_contraction)
                Box(
                    modifier = Modifier
                        .size(ThemeDimens.startButtonSize)
                        .background(color = ThemeColors.secondary, shape = CircleShape)
                        .align(Alignment.Center)
                        .clickable(onClick = startTimer)
                        .clearAndSetSemantics {
                            // clearAndSetSemantics hides the Icon's semantics, so the whole circle
                            // is announced as one button labelled with the start text.
                            contentDescription = startText
                            role = Role.Button
                        }
                ) {
                    // The offset is applied after centering, so the icon sits iconSpacing to the
                    // right of the exact centre.
                    Icon(
                        painter = painterResource(R.drawable.contractiontimer_floating_action_button_icon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(ThemeDimens.startIconSize)
                            .align(Alignment.Center)
                            .offset(x = ThemeDimens.iconSpacing),
                        tint = ThemeColors.primary
                    )
                }
            }
        }
    }
}

@Composable
fun ContractionIntensityButtons(
    enabled: Boolean,
    selected: Intensity,
    onIntensityClicked: (Intensity) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = ThemeDimens.horizontalPadding,
                vertical = ThemeDimens.verticalPadding
            ),
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        // Only these three levels get buttons. When selected is any other value, such as NONE, no
        // button shows as selected.
        for (intensity in listOf(Intensity.LOW, Intensity.MEDIUM, Intensity.HIGH)) {
            // A disabled state overrides selection for the content color. A selected, enabled
            // button uses the background color for its content, which shows against its primary
            // fill.
            val contentColor by animateColorAsState(
                if (!enabled) {
                    ThemeColors.disabled
                } else if (intensity != selected) {
                    ThemeColors.primary
                } else {
                    ThemeColors.background
                },
                label = "intensity-content-color"
            )
            // The fill follows selection even when the row is disabled, so a selected level keeps
            // its primary fill while its content turns to the disabled color.
            val backgroundColor by animateColorAsState(
                if (intensity == selected) ThemeColors.primary
                else ThemeColors.background,
                label = "intensity-background-color"
            )
            val borderColor by animateColorAsState(
                if (enabled) ThemeColors.primary
                else ThemeColors.disabled,
                label = "intensity-outline-color"
            )
            // joinToString uses its default ", " separator, giving "<intensity label>, <level
            // description>".
            val description =
                listOf(
                    stringResource(R.string.intensity),
                    stringResource(intensity.descriptionRes)
                ).joinToString()
            val selectionState =
                stringResource(
                    if (intensity == selected) R.string.selected
                    else R.string.not_selected
                )
            // weight(1f) in the Row gives each of the three buttons an equal share of the width,
            // and the padding is applied inside that share.
            OutlinedButton(
                onClick = { onIntensityClicked(intensity) },
                modifier = Modifier
                    .padding(horizontal = ThemeDimens.buttonSpacing)
                    .fillMaxWidth()
                    .weight(1f)
                    .semantics {
                        contentDescription = description
                        stateDescription = selectionState
                    },
                enabled = enabled,
                shape = CircleShape,
                colors = ButtonDefaults.outlinedButtonColors(
                    containerColor = backgroundColor,
                    contentColor = contentColor
                ),
                border = BorderStroke(ThemeDimens.borderWidth, borderColor),
                contentPadding = PaddingValues(vertical = ThemeDimens.smallPadding)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The count runs from 0 until intensity.value, so a level draws as many dots
                    // as its value.
                    for (i in 0 until intensity.value) {
                        Icon(
                            painter = painterResource(R.drawable.intensity_dot_icon_dark),
                            contentDescription = null,
                            modifier = Modifier
                                .height(ThemeDimens.defaultPadding)
                                .padding(horizontal = ThemeDimens.iconSpacing),
                            tint = contentColor
                        )
                    }
                    // The label is removed from semantics, so the button is announced only through
                    // the description and selection state set above.
                    Text(
                        text = stringResource(intensity.stringRes),
                        modifier = Modifier
                            .padding(start = ThemeDimens.labelStartPadding)
                            .clearAndSetSemantics { },
                        color = contentColor,
                        fontSize = ThemeDimens.bodyTextSize
                    )
                }
            }
        }
    }
}

@Composable
fun ContractionEntry(
    contraction: Contraction,
    isFirstItem: Boolean = true,
    onDeleteClicked: () -> Unit
) {
    val resources = LocalResources.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = ThemeDimens.defaultPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // True while the interval text wraps onto more than one line
        var expanded by remember { mutableStateOf(false) }
        // The top padding depends on expanded, which the interval text sets after layout. A
        // wrapped interval therefore causes a second composition using the multiline padding.
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(
                    top = if (expanded) ThemeDimens.multilineTopPadding
                    else ThemeDimens.singleLineTopPadding
                )
                .clearAndSetSemantics {
                    // The whole row is read as one description from describe, and isFirstItem is
                    // passed along with it. The cell texts below are not read on their own.
                    contentDescription = contraction.describe(resources, isFirstItem)
                }
        ) {
            // Cells are placed in the same order as the column headers in TableHeaderRow:
            // intensity, duration, start time, interval.
            EntryIntensity(contraction.intensity)
            EntryText(contraction.formatDurationCompact(resources))
            EntryText(contraction.startTime)
            // An empty interval summary is shown as "--", so the last column is never blank.
            val interval = contraction.formatIntervalSummary(resources)
            EntryText(
                text = if (interval.isEmpty()) {
                    "--"
                } else {
                    interval
                },
                onTextLayout = { isMultiline ->
                    expanded = isMultiline
                }
            )
        }
        // The click only forwards to onDeleteClicked; removing the entry is left to the caller.
        IconButton(onClick = { onDeleteClicked() }) {
            Icon(imageVector = Icons.Filled.Delete, contentDescription = null)
        }
    }
}

@Composable
fun ContractionTodayHeader() {
    Column {
        // Unlike the history header, the today header always shows the column headings and the
        // divider.
        AccentPaleHeading(stringResource(R.string.today))
        TableHeaderRow()
        GrayDivider()
    }
}

@Composable
fun ContractionHistoryHeader(noContractions: Boolean) {
    AccentPaleHeading(stringResource(R.string.contraction_history))
    // The column headings and divider appear only when noContractions is true.
    if (noContractions) {
        TableHeaderRow()
        GrayDivider()
    }
}

@Composable
fun ContractionDayHeader(date: String) {
    Row(
        modifier = Modifier.padding(
            start = ThemeDimens.defaultPadding,
            top = ThemeDimens.defaultPadding,
            bottom = ThemeDimens.smallPadding
        )
    ) {
        // The date is drawn through ColumnHeader, so it uses the same size and weight as the table
        // headings.
        ColumnHeader(date)
    }
}

@Composable
private fun TableHeaderRow() {
    // The header row is hidden from screen readers, because each entry row already carries its own
    // full description.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = ThemeDimens.defaultPadding,
                top = ThemeDimens.defaultPadding,
                bottom = ThemeDimens.smallPadding
            )
            .clearAndSetSemantics { }
    ) {
        ColumnHeader(stringResource(R.string.intensity))
        ColumnHeader(stringResource(R.string.duration))
        ColumnHeader(stringResource(R.string.start_time))
        ColumnHeader(stringResource(R.string.interval))
        // Leaves room for the delete button column of the entries
        Spacer(modifier = Modifier.width(ThemeDimens.actionColumnWidth))
    }
}

@Composable
private fun RowScope.ColumnHeader(text: String) {
    // Every column header takes weight(1f), matching EntryIntensity and EntryText, so the columns
    // stay aligned with the entry cells.
    Text(
        text = text,
        modifier = Modifier.weight(1f),
        color = ThemeColors.primary,
        fontSize = ThemeDimens.columnHeaderTextSize,
        fontWeight = FontWeight.SemiBold
    )
}

@Composable
private fun RowScope.EntryIntensity(intensity: Intensity) {
    Row(modifier = Modifier.weight(1f)) {
        // With NONE the weighted cell stays empty, so the remaining columns do not shift.
        if (intensity != Intensity.NONE) {
            // A full set of HIGH.value dots is always drawn, and the level is shown by color. If
            // HIGH.value is 3, a level with value 2 gets two primary dots and one secondary dot.
            for (i in 1..Intensity.HIGH.value) {
                Icon(
                    painter = painterResource(R.drawable.intensity_dot_icon_dark),
                    contentDescription = null,
                    modifier = Modifier
                        .height(ThemeDimens.defaultPadding)
                        .padding(horizontal = ThemeDimens.iconSpacing),
                    tint = if (i <= intensity.value) {
                        ThemeColors.primary
                    } else {
                        ThemeColors.secondary
                    }
                )
            }
        }
    }
}

@Composable
private fun RowScope.EntryText(text: String, onTextLayout: ((Boolean) -> Unit) = {}) {
    Text(
        text = text,
        modifier = Modifier.weight(1f),
        color = ThemeColors.primary,
        fontSize = ThemeDimens.bodyTextSize,
        // Reports whether the text wraps onto more than one line
        onTextLayout = { layoutResult ->
            onTextLayout(layoutResult.lineCount > 1)
        }
    )
}

@Composable
fun GrayDivider(modifier: Modifier = Modifier) {
    // Horizontal padding is added after the caller's modifier, so the divider is inset from both
    // edges by defaultPadding.
    HorizontalDivider(
        modifier = modifier.padding(horizontal = ThemeDimens.defaultPadding),
        thickness = ThemeDimens.borderWidth,
        color = ThemeColors.divider
    )
}
