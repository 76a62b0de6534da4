/*
 * Draws a calendar legend as a tinted, padded row of three equal-width columns: period, fertile
 * window, and a third column whose content depends on the model. The third column shows
 * birth-control entries when a method is set. Failing that, it shows ovulation entries with an
 * action button when the model asks for them, and otherwise it stays empty. Every column is built
 * by LegendColumn, which stacks its items with fixed vertical spacing. Taps on the ovulation
 * button go to the callback the caller passes in, so the caller decides what logging means.
 */
package com.dordevan.calendar.fertility.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics

import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.color87
import com.dordevan.branding.theme.views.InverseButtonSmall
import com.dordevan.branding.theme.views.inverseButtonColors
import com.dordevan.calendar.common.ui.LegendItem
import com.dordevan.calendar.fertility.data.model.enums.BirthControlMethodUi

import resources.Icons
import resources.Strings

import calendar.legend.LegendUiModel

@Composable
fun Legend(
    model: LegendUiModel,
    onOvulationActionClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Each column gets weight 1f, so the three split the width evenly and keep their places even
    // when the third column has nothing to draw.
    Row(
        modifier = modifier
            .background(color = ThemeColors.color21)
            .fillMaxWidth()
            .padding(ThemeDimens.dp12),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        LegendColumn(
            modifier = Modifier.weight(1f),
            content = {
                LegendItem(Icons.periodIcon, Strings.periodLabel)
            },
        )

        LegendColumn(
            modifier = Modifier.weight(1f),
            content = {
                FertileWindowLegendItem()
            },
        )

        // Birth control is checked first, so a model with both a method set and
        // showOvulationSection true shows only the birth-control entries. With neither, the branch
        // draws nothing and leaves an empty third of the row.
        LegendColumn(
            modifier = Modifier.weight(1f),
            content = {
                when {
                    model.birthControl != null -> BirthControlLegendItems(model.birthControl)
                    model.showOvulationSection -> OvulationLegendItems(
                        isOvulationDay = model.isOvulationDay,
                        canLogOvulation = model.canLogOvulation,
                        onClick = onOvulationActionClick,
                    )

                    else -> Unit
                }
            }
        )
    }
}

/**
 * Turns a birth-control method into one to three stacked legend rows. The pill methods get three
 * rows, patch and ring get two, and IUD, implant and shot get one.
 */
@Composable
private fun BirthControlLegendItems(ui: BirthControlMethodUi) {
    when (ui) {
        // Both combined-pill variants share the same three rows, so a change in this branch alters
        // the legend for both.
        BirthControlMethodUi.COMBINATION_PILL,
        BirthControlMethodUi.EXTENDED_PILL -> {
            LegendItem(
                iconRes = Icons.combinedPillIcon,
                labelRes = Strings.combinedPillTitle,
            )
            LegendItem(
                iconRes = Icons.pillDurationIcon,
                labelRes = Strings.pillDurationText,
            )
            LegendItem(
                iconRes = Icons.pillTimingIcon,
                labelRes = Strings.pillTimingText,
            )
        }

        BirthControlMethodUi.MINIPILL -> {
            LegendItem(
                iconRes = Icons.miniPillIcon,
                labelRes = Strings.miniPillTitle,
            )
            // The minipill reuses the shared pill duration and timing icons but pairs them with
            // its own texts.
            LegendItem(
                iconRes = Icons.pillDurationIcon,
                labelRes = Strings.miniPillDurationText,
            )
            LegendItem(
                iconRes = Icons.pillTimingIcon,
                labelRes = Strings.miniPillTimingText,
            )
        }

        BirthControlMethodUi.IUD -> {
            LegendItem(Icons.iudIcon, Strings.iudText)
        }

        BirthControlMethodUi.PATCH -> {
            LegendItem(Icons.patchIcon, Strings.patchTitle)
            LegendItem(
                iconRes = Icons.patchScheduleIcon,
                labelRes = Strings.patchScheduleText,
            )
        }

        BirthControlMethodUi.RING -> {
            LegendItem(Icons.ringIcon, Strings.ringTitle)
            LegendItem(
                iconRes = Icons.ringScheduleIcon,
                labelRes = Strings.ringScheduleText,
            )
        }

        BirthControlMethodUi.IMPLANT -> {
            LegendItem(Icons.implantIcon, Strings.implantText)
        }

        BirthControlMethodUi.SHOT -> {
            LegendItem(Icons.shotIcon, Strings.shotText)
        }
    }
}

@Composable
private fun FertileWindowLegendItem() {
    Row(
        // Decorative legend entry, hidden from accessibility services
        modifier = Modifier.clearAndSetSemantics { },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The swatch is a 14dp square painted by drawFertileWindowBox rather than an icon resource
        // like the other entries. That keeps its look tied to how the calendar marks fertile days.
        Box(
            modifier = Modifier
                .size(ThemeDimens.dp14)
                .drawFertileWindowBox()
        )
        Text(
            text = stringResource(Strings.fertileWindowLabel),
            modifier = Modifier.padding(start = ThemeDimens.dp6),
            style = BrandedTheme.typography.callout,
        )
    }
}

/**
 * Hands its content lambda straight to the Column, so callers place items in ColumnScope and each
 * item is spaced dp9 from the next.
 */
@Composable
private fun LegendColumn(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.dp9),
        horizontalAlignment = Alignment.Start,
        content = content,
    )
}

/**
 * The label text and the button text both switch on isOvulationDay, while canLogOvulation alone
 * decides whether the button reacts. For example, isOvulationDay false with canLogOvulation true
 * shows the placeholder label and the default action text on an enabled button.
 */
@Composable
private fun OvulationLegendItems(
    isOvulationDay: Boolean,
    canLogOvulation: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has no content description and the label's semantics are cleared, so for
            // accessibility services the button is the only voiced part of this section.
            Icon(
                painter = painterResource(Icons.ovulationIcon),
                contentDescription = null,
                modifier = Modifier.padding(end = ThemeDimens.dp6),
                tint = color87
            )

            Text(
                text = stringResource(if (isOvulationDay) Strings.ovulationDayLabel else Strings.ovulationDayPlaceholder),
                modifier = Modifier
                    .padding(bottom = ThemeDimens.dp4)
                    .clearAndSetSemantics { },
                style = BrandedTheme.typography.callout,
            )
        }

        // The button fills the column width below the label. Copying inverseButtonColors overrides
        // only the content color and keeps its other colors. With canLogOvulation false the button
        // is disabled and onClick is not reached.
        InverseButtonSmall(
            text = stringResource(
                if (isOvulationDay) Strings.ovulationActionLabel else Strings.ovulationActionDefault
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = ThemeDimens.dp14),
            colors = inverseButtonColors().copy(
                contentColor = ThemeColors.color1,
            ),
            ThemeColors.color75,
            enabled = canLogOvulation,
            onClick = onClick,
        )
    }
}
