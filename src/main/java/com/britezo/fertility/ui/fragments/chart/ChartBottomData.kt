/*
 * Draws the bottom strip of a chart day as two read-only pickers, intercourse on the left and
 * cervical fluid on the right, with a vertical divider between them, built from a DailyData model.
 * Each section lists every enum entry as an icon and label, highlighting the one held in the model
 * with animated colours and font weight. Each section reports its measured pixel height upward
 * through a shared callback, so the divider in ChartBottomData can match the tallest section. Each
 * section also collapses its children's semantics into one spoken summary, and an item whose text
 * wraps flips a shared flag that tightens spacing in the landscape layout.
 */
package com.britezo.fertility.ui.fragments.chart

import androidx.annotation.StringRes
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.extensions.additionalLayoutSize
import com.dordevan.branding.theme.views.verticalDivider
import com.britezo.fertility.R
import com.britezo.fertility.model.enums.CervicalFluid
import com.britezo.fertility.model.enums.Intercourse
import com.britezo.fertility.ui.fragments.chart.data.DailyData
import app.icons.IconFont

/**
 * Lays out intercourse, divider and cervical fluid from left to right; the same updateHeight
 * lambda goes to both sections, so whichever reports the larger height sets the divider.
 */
@Composable
fun ChartBottomData(
    model: DailyData,
    isPortraitOrientation: Boolean = true
) {
    val density = LocalDensity.current
    // Height of the divider in dp, remembered across recompositions and starting at the theme
    // minimum; writing a larger value recomposes this Row.
    val dividerHeight = remember { mutableStateOf(ThemeDimens.chartBottomMinHeight) }
    // The divider grows to the tallest section reported so far
    val updateHeight = { pxHeight: Int ->
        val newHeight = max(dividerHeight.value, with(density) { pxHeight.toDp() })
        dividerHeight.value = newHeight
    }
    Row(
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .fillMaxWidth()
            .padding(ThemeDimens.sectionSpacing)
    ) {
        // IntercourseItems is measured first and takes a fixed fraction of the width, so
        // CervicalFluidItems, placed after the divider, fills whatever width is left.
        IntercourseItems(model.intercourse, isPortraitOrientation, updateHeight)
        // Drawn itemSpacing shorter than the tallest section and centred vertically, e.g. 120dp of
        // section height minus itemSpacing, so it does not touch the strip's top or bottom edge.
        verticalDivider(
            Modifier
                .height(dividerHeight.value - ThemeDimens.itemSpacing)
                .width(ThemeDimens.dividerThickness)
                .align(Alignment.CenterVertically),
            color = ThemeColors.neutralBackground
        )
        CervicalFluidItems(model.cervicalFluid, isPortraitOrientation, updateHeight)
    }
}

/**
 * Shows every CervicalFluid entry, marks the one equal to cervicalFluid as selected, and reports
 * this section's height through updateHeight on each size change; a null cervicalFluid leaves
 * every entry unselected.
 */
@Composable
private fun CervicalFluidItems(
    cervicalFluid: CervicalFluid?,
    isPortraitOrientation: Boolean,
    updateHeight: (Int) -> Unit,
) {
    val cervicalFluids = CervicalFluid.entries
    // Set to true by any item whose label lays out on more than one line; the callbacks never pass
    // false, so once set it stays true while this composable is in the composition. Only the
    // landscape branch reads it.
    val hasMultilineItem = remember {
        mutableStateOf(false)
    }
    val heading = stringResource(R.string.cervical_fluid)
    // Builds the spoken summary: heading, the info text, then a "selected" pair for the chosen
    // entry (if any), then an "unselected" pair for each other entry, all joined with ", ". With
    // three entries and the second chosen, that gives heading, info, selected + entry 2,
    // unselected + entry 1, unselected + entry 3.
    val description = buildList {
        add(heading)
        add(stringResource(id = R.string.info_colon_menu_space))
        // run only executes for a non-null selection, so with nothing chosen the summary has no
        // selected pair and every entry is listed as unselected.
        cervicalFluid?.run {
            add(stringResource(id = R.string.Selected_colon))
            add(stringResource(id = stringResId))
        }
        // Skips the selected entry so it is not read a second time as unselected; when
        // cervicalFluid is null nothing is filtered out.
        cervicalFluids.filterNot { fluid ->
            fluid == cervicalFluid
        }.forEach { fluid ->
            add(stringResource(id = R.string.accessibility_unselected))
            add(stringResource(id = fluid.stringResId))
        }
    }.joinToString(", ")
    // Portrait puts the heading beside a vertical list of items; landscape puts the heading above
    // a horizontal row of items.
    if (isPortraitOrientation) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.sectionSpacing),
            modifier = Modifier
                .clearAndSetSemantics {
                    // Replaces the semantics of every child with this single description, so
                    // screen readers hear the whole section as one node instead of each icon and
                    // label.
                    this.contentDescription = description
                }
                .fillMaxWidth()
                .onSizeChanged { updateHeight(it.height) }
        ) {
            // Heading takes 40% of this section's width; the item column gets the rest.
            Text(
                text = heading,
                fontSize = ThemeDimens.labelTextSize,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth(0.4f)
            )
            Column(
                modifier = Modifier.padding(end = ThemeDimens.endPadding)
            ) {
                CervicalFluid.entries.forEach { fluid ->
                    CervicalFluidItem(
                        label = stringResource(id = fluid.stringResId),
                        selected = fluid == cervicalFluid,
                        iconRes = fluid.iconResId,
                        isMultiline = { multiline ->
                            hasMultilineItem.value = multiline
                        },
                    )
                }
            }
        }
    } else {
        // Gap between heading and item row shrinks from sectionSpacing to itemSpacing once any
        // label has wrapped, leaving room for the taller items.
        Column(
            verticalArrangement = Arrangement.spacedBy(
                if (hasMultilineItem.value) ThemeDimens.itemSpacing else ThemeDimens.sectionSpacing
            ),
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth()
                .clearAndSetSemantics {
                    this.contentDescription = description
                }
                .onSizeChanged { updateHeight(it.height) }
        ) {
            Text(
                text = heading,
                fontSize = ThemeDimens.labelTextSize,
                textAlign = TextAlign.Center,
            )
            Row(
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = ThemeDimens.endPadding)
            ) {
                CervicalFluid.entries.forEach { fluid ->
                    CervicalFluidItem(
                        label = stringResource(id = fluid.stringResId),
                        selected = fluid == cervicalFluid,
                        iconRes = fluid.iconResId,
                        isPortraitOrientation = false,
                        isMultiline = { multiline ->
                            hasMultilineItem.value = multiline
                        },
                    )
                }
            }
        }
    }
}

/**
 * One cervical fluid option, animated toward its selected or neutral look whenever selected
 * changes; the orientation picks a row or a narrow column wrapper.
 */
@Composable
private fun CervicalFluidItem(
    label: String,
    selected: Boolean,
    @StringRes iconRes: Int,
    isPortraitOrientation: Boolean = true,
    isMultiline: (Boolean) -> Unit,
) {
    // Background and foreground animate between the cervical fluid colours and the neutral ones,
    // so toggling selected fades rather than snaps.
    val backgroundColor by animateColorAsState(
        targetValue = if (selected) ThemeColors.cervicalFluidBackground else ThemeColors.neutralBackground,
        label = "cervical fluid background"
    )
    val color by animateColorAsState(
        targetValue = if (selected) ThemeColors.cervicalFluidForeground else ThemeColors.neutralForeground,
        label = "cervical fluid foreground"
    )
    // Animates the numeric weight between Light (300) and Medium (500), so mid-transition values
    // such as 400 are passed on and rebuilt into a FontWeight in CervicalFluidItemData.
    val fontWeight by animateIntAsState(
        targetValue = (if (selected) FontWeight.Medium else FontWeight.Light).weight,
        label = "cervical fluid font weight"
    )
    val localDensity = LocalDensity.current
    // Both values start at -1, are handed to additionalLayoutSize, and keep whatever
    // additionalLayoutSize passes back through its update callbacks, surviving recompositions.
    val widthWithOffset = remember {
        mutableIntStateOf(-1)
    }
    val heightWithOffset = remember {
        mutableIntStateOf(-1)
    }
    if (isPortraitOrientation) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.itemSpacing),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .additionalLayoutSize(
                    additionalHeight = with(localDensity) { ThemeDimens.itemSpacing.roundToPx() },
                    heightWithOffset = heightWithOffset.intValue,
                    updateHeightWithOffset = {
                        heightWithOffset.intValue = it
                    }
                )
        ) {
            CervicalFluidItemData(
                label = label,
                foregroundColor = color,
                backgroundColor = backgroundColor,
                fontWeight = fontWeight,
                iconRes = iconRes,
                isMultiline = isMultiline
            )
        }
    } else {
        // Landscape also passes itemMinWidth as extra width and caps the item at 70.dp, so a long
        // label wraps inside this cap rather than widening the row.
        Column(
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.iconTextSpacing),
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .additionalLayoutSize(
                    additionalHeight = with(localDensity) { ThemeDimens.itemSpacing.roundToPx() },
                    additionalWidth = with(localDensity) { ThemeDimens.itemMinWidth.roundToPx() },
                    widthWithOffset = widthWithOffset.intValue,
                    heightWithOffset = heightWithOffset.intValue,
                    updateWidthWithOffset = {
                        widthWithOffset.intValue = it
                    },
                    updateHeightWithOffset = {
                        heightWithOffset.intValue = it
                    }
                )
                .widthIn(max = 70.dp)
        ) {
            CervicalFluidItemData(
                label = label,
                foregroundColor = color,
                backgroundColor = backgroundColor,
                fontWeight = fontWeight,
                iconRes = iconRes,
                isMultiline = isMultiline,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Draws the icon tile and label side by side; iconRes names a string resource whose text is looked
 * up in the icon font to get a drawable.
 */
@Composable
private fun CervicalFluidItemData(
    label: String,
    foregroundColor: Color,
    backgroundColor: Color,
    fontWeight: Int,
    @StringRes iconRes: Int,
    isMultiline: (Boolean) -> Unit,
    textAlign: TextAlign = TextAlign.Start,
) {
    Row {
        // Rounded-corner tile filled with the animated background; the icon inside is tinted with
        // the animated foreground.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .size(ThemeDimens.iconContainerSize)
                .background(backgroundColor, RoundedCornerShape(ThemeDimens.iconCornerRadius))
        ) {
            // iconRes holds the name of an icon in the current icon theme
            Icon(
                painter = painterResource(IconFont.INSTANCE.icons.findIcon(stringResource(iconRes))),
                contentDescription = null,
                modifier = Modifier.size(ThemeDimens.iconSize),
                tint = foregroundColor
            )
        }
        // onTextLayout runs after each layout of the label, so wrapping caused by the landscape
        // width cap or by an explicit newline is detected here.
        Text(
            text = label,
            fontSize = ThemeDimens.labelTextSize,
            textAlign = textAlign,
            fontWeight = FontWeight(fontWeight),
            modifier = Modifier.padding(start = ThemeDimens.iconTextSpacing),
            onTextLayout = {
                if (it.lineCount > 1) {
                    // Only ever reports true; a label that fits on one line calls nothing, so it
                    // cannot clear the flag set by another item.
                    isMultiline(true)
                }
            }
        )
    }
}

/**
 * Intercourse counterpart of CervicalFluidItems, with the same summary, multiline flag and height
 * reporting, but taking 53% of the strip width and laying out a two-word label on two lines in
 * landscape.
 */
@Composable
private fun IntercourseItems(
    intercourse: Intercourse?,
    isPortraitOrientation: Boolean,
    updateHeight: (Int) -> Unit,
) {
    val intercourseOptions = Intercourse.entries
    val hasMultilineItem = remember {
        mutableStateOf(false)
    }
    val heading = stringResource(R.string.intercourse)
    // Same summary format as the cervical fluid section: heading, info, an optional selected pair,
    // then one unselected pair for each remaining option.
    val description = buildList {
        add(heading)
        add(stringResource(id = R.string.info_colon_menu_space))
        intercourse?.run {
            add(stringResource(id = R.string.Selected_colon))
            add(stringResource(id = stringResId))
        }
        intercourseOptions.filterNot { option ->
            option == intercourse
        }.forEach { option ->
            add(stringResource(id = R.string.accessibility_unselected))
            add(stringResource(id = option.stringResId))
        }
    }.joinToString(", ")
    if (isPortraitOrientation) {
        // Start padding sits outside the size callback, so the reported height covers only the row
        // itself; the row takes 53% of the width available to it.
        Row(
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.sectionSpacing),
            modifier = Modifier
                .padding(start = ThemeDimens.itemSpacing)
                .clearAndSetSemantics {
                    this.contentDescription = description
                }
                .fillMaxWidth(0.53f)
                .onSizeChanged { updateHeight(it.height) },
        ) {
            // Heading takes 45% of this section's width; the column of options fills the rest.
            Text(
                text = heading,
                fontSize = ThemeDimens.labelTextSize,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth(0.45f)
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = ThemeDimens.endPadding)
            ) {
                // Label is resolved once per option and passed unchanged in portrait.
                intercourseOptions.forEach { option ->
                    val string = stringResource(id = option.stringResId)
                    IntercourseItem(
                        label = string,
                        selected = option == intercourse,
                        iconRes = option.iconResId,
                        isMultiline = { multiline ->
                            hasMultilineItem.value = multiline
                        }
                    )
                }
            }
        }
    } else {
        // Same spacing switch as the cervical fluid landscape column: itemSpacing once any option
        // label has wrapped, sectionSpacing otherwise.
        Column(
            verticalArrangement = Arrangement.spacedBy(
                if (hasMultilineItem.value) ThemeDimens.itemSpacing else ThemeDimens.sectionSpacing
            ),
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth(0.53f)
                .clearAndSetSemantics {
                    this.contentDescription = description
                }
                .onSizeChanged { updateHeight(it.height) }
        ) {
            Text(
                text = heading,
                fontSize = ThemeDimens.labelTextSize,
                textAlign = TextAlign.Center,
            )
            Row(
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = ThemeDimens.endPadding)
            ) {
                intercourseOptions.forEach { option ->
                    val string = stringResource(id = option.stringResId)
                    IntercourseItem(
                        label = when (option) {
                            // Narrow columns: put each word on its own line
                            Intercourse.UNPROTECTED -> {
                                // Every space becomes a line break, so a two-word label "A B"
                                // becomes "A\nB"; the two lines also make onTextLayout report
                                // multiline and tighten the column spacing.
                                string.replace(" ", "\n")
                            }

                            else -> {
                                string
                            }
                        },
                        selected = option == intercourse,
                        iconRes = option.iconResId,
                        isPortraitOrientation = false,
                        isMultiline = { multiline ->
                            hasMultilineItem.value = multiline
                        }
                    )
                }
            }
        }
    }
}

/**
 * One intercourse option; it works like CervicalFluidItem but uses the intercourse colours and
 * draws its icon in a bordered circle.
 */
@Composable
private fun IntercourseItem(
    label: String,
    selected: Boolean,
    @StringRes iconRes: Int,
    isPortraitOrientation: Boolean = true,
    isMultiline: (Boolean) -> Unit
) {
    // Animated toward the intercourse colours when selected and toward the neutral ones otherwise;
    // the foreground tints both the icon and the circle border.
    val backgroundColor by animateColorAsState(
        targetValue = if (selected) ThemeColors.intercourseBackground else ThemeColors.neutralBackground,
        label = "intercourse background"
    )
    val color by animateColorAsState(
        targetValue = if (selected) ThemeColors.intercourseForeground else ThemeColors.neutralForeground,
        label = "intercourse foreground"
    )
    val fontWeight by animateIntAsState(
        targetValue = (if (selected) FontWeight.Medium else FontWeight.Light).weight,
        label = "intercourse font weight"
    )
    val localDensity = LocalDensity.current
    // Start at -1 and hold whatever additionalLayoutSize passes back, exactly as in
    // CervicalFluidItem.
    val widthWithOffset = remember {
        mutableIntStateOf(-1)
    }
    val heightWithOffset = remember {
        mutableIntStateOf(-1)
    }
    if (isPortraitOrientation) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.itemSpacing),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.additionalLayoutSize(
                additionalHeight = with(localDensity) { ThemeDimens.itemSpacing.roundToPx() },
                heightWithOffset = heightWithOffset.intValue,
                updateHeightWithOffset = {
                    heightWithOffset.intValue = it
                }
            )
        ) {
            IntercourseItemData(
                label = label,
                foregroundColor = color,
                backgroundColor = backgroundColor,
                fontWeight = fontWeight,
                iconRes = iconRes,
                isMultiline = isMultiline
            )
        }
    } else {
        // Landscape wrapper adds itemMinWidth and itemSpacing in pixels and caps the width at
        // 70.dp, so labels centre and wrap within a narrow column.
        Column(
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.iconTextSpacing),
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .additionalLayoutSize(
                    additionalHeight = with(localDensity) { ThemeDimens.itemSpacing.roundToPx() },
                    additionalWidth = with(localDensity) { ThemeDimens.itemMinWidth.roundToPx() },
                    widthWithOffset = widthWithOffset.intValue,
                    heightWithOffset = heightWithOffset.intValue,
                    updateWidthWithOffset = {
                        widthWithOffset.intValue = it
                    },
                    updateHeightWithOffset = {
                        heightWithOffset.intValue = it
                    }
                )
                .widthIn(max = 70.dp)
        ) {
            IntercourseItemData(
                label = label,
                foregroundColor = color,
                backgroundColor = backgroundColor,
                fontWeight = fontWeight,
                iconRes = iconRes,
                isMultiline = isMultiline,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Same structure as CervicalFluidItemData, differing only in the circular, bordered icon
 * container.
 */
@Composable
private fun IntercourseItemData(
    label: String,
    foregroundColor: Color,
    backgroundColor: Color,
    fontWeight: Int,
    @StringRes iconRes: Int,
    isMultiline: (Boolean) -> Unit,
    textAlign: TextAlign = TextAlign.Start,
) {
    Row {
        // Circle filled with the animated background and outlined in the animated foreground, so
        // even an unselected option shows a neutral ring.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .size(ThemeDimens.iconContainerSize)
                .background(backgroundColor, CircleShape)
                .border(ThemeDimens.iconBorderWidth, foregroundColor, CircleShape)
        ) {
            // iconRes holds the name of an icon in the current icon theme
            Icon(
                painter = painterResource(IconFont.INSTANCE.icons.findIcon(stringResource(iconRes))),
                contentDescription = null,
                modifier = Modifier.size(ThemeDimens.iconSize),
                tint = foregroundColor
            )
        }
        // Weight arrives as the animated int and is rebuilt into a FontWeight on every frame of
        // the transition.
        Text(
            text = label,
            fontSize = ThemeDimens.labelTextSize,
            textAlign = textAlign,
            fontWeight = FontWeight(fontWeight),
            modifier = Modifier.padding(start = ThemeDimens.iconTextSpacing),
            onTextLayout = {
                if (it.lineCount > 1) {
                    // As with cervical fluid, only a wrapped label reports anything, and it always
                    // reports true.
                    isMultiline(true)
                }
            }
        )
    }
}
