/*
 * Draws the bottom strip of a daily chart: an intercourse group and a cervical fluid group side by
 * side, split by a vertical line. Each group shows every entry of its enum as an icon and a label,
 * and highlights the entry that equals the value in DailyData with animated colors and font
 * weight. Each group sends its measured pixel height up to ChartBottomData, which keeps the
 * largest value as the divider height. Items report when a label wraps so their group can tighten
 * its spacing. shortLabel picks between a title-beside-list layout and a title-above-row layout.
 */
package com.britezo.fertility.ui.fragments.chart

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
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.extensions.trackLabelHeight
import com.dordevan.branding.theme.extensions.trackLabelSize
import com.dordevan.branding.theme.views.VerticalLine
import com.britezo.fertility.R
import com.britezo.fertility.model.enums.CervicalFluid
import com.britezo.fertility.model.enums.Intercourse
import com.britezo.fertility.ui.fragments.chart.data.DailyData

import app.icons.IconFont

import kotlin.math.max

/**
 * Lays out the two groups and the divider. Both groups feed one shared height, so the divider
 * matches whichever group has been measured tallest.
 */
@Composable
fun ChartBottomData(
    model: DailyData,
    shortLabel: Boolean = true,
) {
    val density = LocalDensity.current
    // Starts at dividerInitialHeight and only grows: each report is combined with max and the
    // current value, and remember keeps it across recompositions. For example, reports of 60dp and
    // then 50dp leave it at 60dp.
    var dividerHeight by remember { mutableStateOf(ThemeDimens.dividerInitialHeight) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(ThemeDimens.sectionSpacing),
    ) {
        // Converts the reported pixels to dp with the current density before comparing the raw dp
        // floats. At density 2, a report of 120px becomes 60dp.
        IntercourseItems(model.intercourse, shortLabel) { heightPx ->
            dividerHeight = Dp(max(dividerHeight.value, with(density) { heightPx.toDp() }.value))
        }
        // The divider follows the tallest section measured so far
        VerticalLine(
            modifier = Modifier
                .height(dividerHeight - ThemeDimens.itemSpacing)
                .width(ThemeDimens.dividerWidth)
                .align(Alignment.CenterVertically),
            color = ThemeColors.color23,
        )
        // Uses the same max rule, so if this group is shorter than the intercourse group it does
        // not lower the divider.
        CervicalFluidItems(model.cervicalFluid, shortLabel) { heightPx ->
            dividerHeight = Dp(max(dividerHeight.value, with(density) { heightPx.toDp() }.value))
        }
    }
}

/**
 * Renders the intercourse group as one accessibility node whose spoken text lists the selected
 * entry first and then every other entry. It then draws either the side-by-side layout or the
 * stacked layout.
 */
@Composable
private fun IntercourseItems(
    intercourse: Intercourse?,
    shortLabel: Boolean,
    heightUpdated: (Int) -> Unit,
) {
    // Only the stacked branch reads this. Items only ever report true, so once any label wraps,
    // the flag stays set for as long as this state is remembered.
    var isLabelWrapped by remember { mutableStateOf(false) }
    val title = stringResource(R.string.chart_intercourse)
    // Builds the spoken text in this order: title, in_list, then the selected/name pair if there
    // is one, then a not_selected/name pair for each remaining entry. With N entries and one
    // selected, that is 2 + 2 + 2(N−1) strings, joined by joinToString's default comma separator.
    val description = buildList {
        add(title)
        add(stringResource(R.string.in_list))
        if (intercourse != null) {
            add(stringResource(R.string.selected))
            add(stringResource(intercourse.stringResId))
        }
        // When intercourse is null, the filter keeps all entries, so every entry is announced as
        // not selected.
        Intercourse.entries.filter { it != intercourse }.forEach {
            add(stringResource(R.string.not_selected))
            add(stringResource(it.stringResId))
        }
    }.joinToString()

    if (shortLabel) {
        // Takes 53% of the parent row's width. The divider and the cervical fluid group share what
        // is left. clearAndSetSemantics replaces the children's semantics with the single
        // description.
        Row(
            modifier = Modifier
                .padding(start = ThemeDimens.itemSpacing)
                .clearAndSetSemantics { contentDescription = description }
                .fillMaxWidth(0.53f)
                .onSizeChanged { heightUpdated(it.height) },
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.sectionSpacing),
        ) {
            // The title takes 45% of this row's width, and the item column gets the rest.
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(0.45f),
                fontSize = ThemeDimens.labelTextSize,
                textAlign = TextAlign.Center,
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = ThemeDimens.sectionEndPadding),
            ) {
                // Each entry is selected only if it equals intercourse, so a null value highlights
                // nothing.
                Intercourse.entries.forEach {
                    IntercourseItem(
                        label = stringResource(it.stringResId),
                        isSelected = it == intercourse,
                        iconId = it.iconResId,
                        onLabelWrapped = { wrapped -> isLabelWrapped = wrapped },
                    )
                }
            }
        }
    } else {
        // Stacked layout: the title sits above a row of items. The gap between title and row drops
        // from sectionSpacing to itemSpacing once any label has wrapped, which offsets the extra
        // height of the wrapped text.
        Column(
            modifier = Modifier
                .fillMaxWidth(0.53f)
                .clearAndSetSemantics { contentDescription = description }
                .onSizeChanged { heightUpdated(it.height) },
            verticalArrangement = Arrangement.spacedBy(
                if (isLabelWrapped) ThemeDimens.itemSpacing else ThemeDimens.sectionSpacing
            ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = title,
                fontSize = ThemeDimens.labelTextSize,
                textAlign = TextAlign.Center,
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = ThemeDimens.sectionEndPadding),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                Intercourse.entries.forEach {
                    var label = stringResource(it.stringResId)
                    // Replaces every space in this one entry's label with a newline, putting one
                    // word per line. For example, "A B" becomes "A\nB". The label then has more
                    // than one line, so its item reports a wrap and the smaller spacing above
                    // applies.
                    if (it == Intercourse.UNPROTECTED) {
                        label = label.replace(" ", "\n")
                    }
                    IntercourseItem(
                        label = label,
                        isSelected = it == intercourse,
                        iconId = it.iconResId,
                        shortLabel = false,
                        onLabelWrapped = { wrapped -> isLabelWrapped = wrapped },
                    )
                }
            }
        }
    }
}

/**
 * Mirrors IntercourseItems for cervical fluid, including the description rules and the null
 * handling. The differences: in the short layout the group fills whatever width the parent row has
 * left, the title takes 40%, and no label is rewritten.
 */
@Composable
private fun CervicalFluidItems(
    fluid: CervicalFluid?,
    shortLabel: Boolean,
    heightUpdated: (Int) -> Unit,
) {
    var isLabelWrapped by remember { mutableStateOf(false) }
    val title = stringResource(R.string.chart_cervical_fluid)
    // Same order as the intercourse description: title, in_list, the selected pair if the fluid is
    // non-null, then a not_selected pair for every other entry.
    val description = buildList {
        add(title)
        add(stringResource(R.string.in_list))
        if (fluid != null) {
            add(stringResource(R.string.selected))
            add(stringResource(fluid.stringResId))
        }
        CervicalFluid.entries.filter { it != fluid }.forEach {
            add(stringResource(R.string.not_selected))
            add(stringResource(it.stringResId))
        }
    }.joinToString()

    if (shortLabel) {
        // fillMaxWidth here resolves against the width still free after the intercourse group and
        // the divider have been measured.
        Row(
            modifier = Modifier
                .clearAndSetSemantics { contentDescription = description }
                .fillMaxWidth()
                .onSizeChanged { heightUpdated(it.height) },
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.sectionSpacing),
        ) {
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(0.4f),
                fontSize = ThemeDimens.labelTextSize,
                textAlign = TextAlign.Center,
            )
            // No width fill is applied, so the item column takes the natural width of its widest
            // item.
            Column(
                modifier = Modifier.padding(end = ThemeDimens.sectionEndPadding),
            ) {
                CervicalFluid.entries.forEach {
                    CervicalFluidItem(
                        label = stringResource(it.stringResId),
                        isSelected = it == fluid,
                        iconId = it.iconResId,
                        onLabelWrapped = { wrapped -> isLabelWrapped = wrapped },
                    )
                }
            }
        }
    } else {
        // The spacing between title and items tightens the same way once any fluid label has
        // wrapped.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clearAndSetSemantics { contentDescription = description }
                .onSizeChanged { heightUpdated(it.height) },
            verticalArrangement = Arrangement.spacedBy(
                if (isLabelWrapped) ThemeDimens.itemSpacing else ThemeDimens.sectionSpacing
            ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = title,
                fontSize = ThemeDimens.labelTextSize,
                textAlign = TextAlign.Center,
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = ThemeDimens.sectionEndPadding),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                CervicalFluid.entries.forEach {
                    CervicalFluidItem(
                        label = stringResource(it.stringResId),
                        isSelected = it == fluid,
                        iconId = it.iconResId,
                        shortLabel = false,
                        onLabelWrapped = { wrapped -> isLabelWrapped = wrapped },
                    )
                }
            }
        }
    }
}

/**
 * Draws one intercourse option. Background, foreground and font weight animate toward the selected
 * or unselected targets whenever isSelected changes. Label width and height are held here and
 * passed into the tracking modifiers together with their setter callbacks.
 */
@Composable
private fun IntercourseItem(
    label: String,
    isSelected: Boolean,
    iconId: Int,
    shortLabel: Boolean = true,
    onLabelWrapped: (Boolean) -> Unit,
) {
    val backgroundColor by animateColorAsState(
        targetValue = if (isSelected) {
            ThemeColors.intercourseSelectedBackground
        } else {
            ThemeColors.color23
        },
        label = "intercourse background"
    )
    val foregroundColor by animateColorAsState(
        targetValue = if (isSelected) {
            ThemeColors.intercourseSelectedForeground
        } else {
            ThemeColors.color27
        },
        label = "intercourse foreground"
    )
    // The weight is animated as an Int between FontWeight.Medium (500) and FontWeight.Light (300).
    // Intermediate values such as 400 are turned back into a FontWeight when the text is drawn.
    val fontWeight by animateIntAsState(
        targetValue = if (isSelected) {
            FontWeight.Medium
        } else {
            FontWeight.Light
        }.weight,
        label = "intercourse font weight"
    )
    val density = LocalDensity.current
    // -1 is the starting value, before the tracking modifier has called back with a measured size.
    var labelHeight by remember { mutableIntStateOf(-1) }
    var labelWidth by remember { mutableIntStateOf(-1) }

    if (shortLabel) {
        // The spacing is converted to whole pixels with the current density before it goes to
        // trackLabelHeight.
        Row(
            modifier = Modifier.trackLabelHeight(
                spacingPx = with(density) { ThemeDimens.itemSpacing.roundToPx() },
                height = labelHeight,
                onHeightChanged = { labelHeight = it },
            ),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.itemSpacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IntercourseItemData(
                label,
                foregroundColor,
                backgroundColor,
                fontWeight,
                iconId,
                onLabelWrapped
            )
        }
    } else {
        // Stacked item: the icon sits above the label. Each item is capped at 70dp wide, so longer
        // labels wrap inside that width. Both itemSpacing and stackedLabelSpacing are converted to
        // pixels for trackLabelSize.
        Column(
            modifier = Modifier
                .trackLabelSize(
                    with(density) { ThemeDimens.itemSpacing.roundToPx() },
                    with(density) { ThemeDimens.stackedLabelSpacing.roundToPx() },
                    labelWidth,
                    labelHeight,
                    { labelWidth = it },
                    { labelHeight = it },
                )
                .widthIn(max = 70.dp),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.labelSpacing),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            IntercourseItemData(
                label,
                foregroundColor,
                backgroundColor,
                fontWeight,
                iconId,
                onLabelWrapped,
                TextAlign.Center
            )
        }
    }
}

/**
 * Same structure as IntercourseItem. The differences are the selected colors and the animation
 * labels, so the cervical fluid highlight uses its own pair of theme colors.
 */
@Composable
private fun CervicalFluidItem(
    label: String,
    isSelected: Boolean,
    iconId: Int,
    shortLabel: Boolean = true,
    onLabelWrapped: (Boolean) -> Unit,
) {
    val backgroundColor by animateColorAsState(
        targetValue = if (isSelected) {
            ThemeColors.color6
        } else {
            ThemeColors.color23
        },
        label = "cervical fluid background"
    )
    val foregroundColor by animateColorAsState(
        targetValue = if (isSelected) {
            ThemeColors.color5
        } else {
            ThemeColors.color27
        },
        label = "cervical fluid foreground"
    )
    // Animates between weights 500 and 300, as for intercourse items. The Int is rebuilt into a
    // FontWeight in CervicalFluidItemData.
    val fontWeight by animateIntAsState(
        targetValue = if (isSelected) {
            FontWeight.Medium
        } else {
            FontWeight.Light
        }.weight,
        label = "cervical fluid font weight"
    )
    val density = LocalDensity.current
    var labelWidth by remember { mutableIntStateOf(-1) }
    // Both values start at -1 until the tracking modifier's callbacks store measured sizes.
    var labelHeight by remember { mutableIntStateOf(-1) }

    if (shortLabel) {
        Row(
            modifier = Modifier.trackLabelHeight(
                spacingPx = with(density) { ThemeDimens.itemSpacing.roundToPx() },
                height = labelHeight,
                onHeightChanged = { labelHeight = it },
            ),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.itemSpacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CervicalFluidItemData(
                label,
                foregroundColor,
                backgroundColor,
                fontWeight,
                iconId,
                onLabelWrapped
            )
        }
    } else {
        // The stacked variant uses the same 70dp width cap and pixel-converted spacings as the
        // intercourse item.
        Column(
            modifier = Modifier
                .trackLabelSize(
                    with(density) { ThemeDimens.itemSpacing.roundToPx() },
                    with(density) { ThemeDimens.stackedLabelSpacing.roundToPx() },
                    labelWidth,
                    labelHeight,
                    { labelWidth = it },
                    { labelHeight = it },
                )
                .widthIn(max = 70.dp),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.labelSpacing),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CervicalFluidItemData(
                label,
                foregroundColor,
                backgroundColor,
                fontWeight,
                iconId,
                onLabelWrapped,
                TextAlign.Center
            )
        }
    }
}

/**
 * Draws the icon inside a filled circle with a border in the foreground color, followed by the
 * label. The icon has no content description because the group's description already covers every
 * entry.
 */
@Composable
private fun IntercourseItemData(
    label: String,
    foregroundColor: Color,
    backgroundColor: Color,
    fontWeight: Int,
    iconId: Int,
    onLabelWrapped: (Boolean) -> Unit,
    textAlign: TextAlign = TextAlign.Start,
) {
    Row {
        Box(
            modifier = Modifier
                .size(ThemeDimens.iconContainerSize)
                .background(backgroundColor, CircleShape)
                .border(ThemeDimens.iconBorderWidth, foregroundColor, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // The icon resource is found in two steps: iconId names a string resource, and
            // IconFont.icons maps that resolved string to a drawable id.
            Icon(
                painter = painterResource(
                    IconFont.icons.drawableIdFor(stringResource(iconId))
                ),
                contentDescription = null,
                modifier = Modifier.size(ThemeDimens.iconSize),
                tint = foregroundColor
            )
        }
        // Whenever the label is laid out with more than one line, this reports it upward. It never
        // reports false, so the group's flag cannot be cleared from here.
        Text(
            text = label,
            modifier = Modifier.padding(start = ThemeDimens.labelSpacing),
            fontSize = ThemeDimens.labelTextSize,
            fontWeight = FontWeight(fontWeight),
            textAlign = textAlign,
            onTextLayout = { layoutResult ->
                // Report that the label wrapped onto more than one line
                if (layoutResult.lineCount > 1) {
                    onLabelWrapped(true)
                }
            }
        )
    }
}

/**
 * Same as IntercourseItemData, except the icon sits on a rounded square with the theme corner
 * radius and no border, which sets cervical fluid items apart from the circular intercourse icons.
 */
@Composable
private fun CervicalFluidItemData(
    label: String,
    foregroundColor: Color,
    backgroundColor: Color,
    fontWeight: Int,
    iconId: Int,
    onLabelWrapped: (Boolean) -> Unit,
    textAlign: TextAlign = TextAlign.Start,
) {
    Row {
        Box(
            modifier = Modifier
                .size(ThemeDimens.iconContainerSize)
                .background(
                    color = backgroundColor,
                    shape = RoundedCornerShape(CornerSize(ThemeDimens.iconCornerRadius))
                ),
            contentAlignment = Alignment.Center
        ) {
            // The icon resource is found the same way as for intercourse: a string resource first,
            // then IconFont's drawable lookup.
            Icon(
                painter = painterResource(
                    IconFont.icons.drawableIdFor(stringResource(iconId))
                ),
                contentDescription = null,
                modifier = Modifier.size(ThemeDimens.iconSize),
                tint = foregroundColor
            )
        }
        // Reports a wrap only when the layout has more than one line. The parent's flag is
        // therefore only ever set, never reset, by this callback.
        Text(
            text = label,
            modifier = Modifier.padding(start = ThemeDimens.labelSpacing),
            fontSize = ThemeDimens.labelTextSize,
            fontWeight = FontWeight(fontWeight),
            textAlign = textAlign,
            onTextLayout = { layoutResult ->
                // Report that the label wrapped onto more than one line
                if (layoutResult.lineCount > 1) {
                    onLabelWrapped(true)
                }
            }
        )
    }
}
