/*
 * Draws a group of selectable buttons from a ButtonGroupModel in one of three layouts chosen by
 * its buttonType: wrapping pill buttons, a joined segmented control, or rows of large icon tiles.
 * Each button's selected state is read from the SectionItem through matches. A tap hands the
 * button and the opposite of that state to the caller's onclick, so selection is never stored here
 * and only changes when the section's data does. The three renderers all animate colors and font
 * weight between targets from the section's color category and the default theme colors, and pill
 * and big buttons add drawCheckmark's icon while selected.
 */
package com.dordevan.dlp.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.extensions.matchingWidth
import com.dordevan.dlp.LogPageIconIds
import com.dordevan.dlp.data.model.ButtonType
import com.dordevan.dlp.data.model.LogPageColorCategory
import app.icons.IconFont
import app.form.section.ButtonGroupModel
import app.form.section.ButtonModel
import app.form.section.SectionItem

/**
 * Entry point for one button group; the section supplies both the color category and every
 * selected state.
 */
@Composable
fun ButtonGroup(buttonGroup: ButtonGroupModel, sectionUiModel: SectionItem, onclick: (ButtonModel, Boolean) -> Unit){
    val colorCategory = sectionUiModel.sectionDetails.colorCategory
    // Returning here emits nothing at all, not even the empty Column, so an unsatisfied group
    // takes no space.
    if (!sectionUiModel.isSatisfied(buttonGroup)) return

    Column(modifier = Modifier.fillMaxWidth()) {
        when (buttonGroup.buttonType) {
            // Both types share the pill renderer; whether an icon appears depends only on the
            // button's icon label being non-empty, not on which of the two types is set.
            ButtonType.SIMPLE, ButtonType.SIMPLE_ICONIFIED -> {
                FlowRow(modifier = Modifier.padding(ThemeDimens.dp9),
                    horizontalArrangement = Arrangement.spacedBy(ThemeDimens.spacingSmall),
                    verticalArrangement = Arrangement.spacedBy(ThemeDimens.dp9)
                ) {
                    for (button in buttonGroup.buttons) {
                        val isSelected = sectionUiModel.matches(button)
                        // The callback gets the requested new state: a button that currently
                        // matches reports false, one that does not reports true.
                        renderPillButton(button, colorCategory, isSelected) { onclick(button, !isSelected) }
                    }
                }
            }
            ButtonType.SEGMENTED_CONTROL -> {
                // This width is used both for each segment's border and as negative spacing, so
                // the two must stay equal.
                val spacerWidth = 1.dp
                // Spacing of minus one border width overlaps neighbouring segments so their
                // adjacent 1dp borders draw as one line instead of a doubled 2dp seam;
                // selectableGroup groups the radio-role segments for accessibility.
                FlowRow(
                    modifier = Modifier.selectableGroup().padding(ThemeDimens.dp9),
                    horizontalArrangement = Arrangement.spacedBy(-spacerWidth),
                    verticalArrangement = Arrangement.spacedBy(ThemeDimens.dp9)
                ) {
                    buttonGroup.buttons.forEachIndexed { index, button ->
                        val isSelected = sectionUiModel.matches(button)
                        // With only one button, that button is both first and last. The first/last
                        // shape choice then rounds all four corners.
                        val isFirstItem = index == 0
                        // With three buttons, index 0 is first, index 2 is last and index 1 gets
                        // square corners.
                        val isLastItem = index == buttonGroup.buttons.size - 1
                        // Segments use weight(1f) inside the FlowRow, so segments in one row share
                        // its width equally.
                        renderSegmentedButton( button, isSelected, colorCategory, isFirstItem, isLastItem, spacerWidth) { onclick(button,!isSelected) }
                    }
                }
            }
            ButtonType.BIG_ICONIFIED -> {
                // Splits the buttons into rows of at most four; six buttons give rows of four and
                // two, and because each tile takes weight(1f) the two tiles in the short row come
                // out wider than those above.
                val columns = buttonGroup.buttons.chunked(4)

                for (row in columns) {
                    // IntrinsicSize.Min height together with fillMaxHeight in renderBigButton
                    // makes every tile in a row as tall as its tallest, for example when only one
                    // tile has secondary text.
                    Row(horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dp8),
                        modifier = Modifier
                            .padding(ThemeDimens.dp9)
                            .height(IntrinsicSize.Min)) {
                        for (button in row) {
                            val isSelected = sectionUiModel.matches(button)
                            renderBigButton(button, colorCategory, isSelected) { onclick(button, !isSelected) }
                        }
                    }

                }
            }
        }
    }
}

/**
 * Shared by pill and big buttons; it has no content description, so the selection is conveyed to
 * accessibility by the toggleable state instead.
 */
@Composable
private fun drawCheckmark(colorCategory: LogPageColorCategory) {
    Icon(painter = painterResource(LogPageIconIds.ICON_PRIMARY), contentDescription = null,
        modifier = Modifier
            .padding(start = ThemeDimens.dp9)
            .size(ThemeDimens.checkmarkSize),
        tint = colorCategory.accentDark)
}

@Composable
private fun renderPillButton(button: ButtonModel, colorCategory: LogPageColorCategory, isSelected: Boolean, onClick: () -> Unit) {
    // Each color animates toward its target when isSelected flips, so a tap fades rather than
    // jumps.
    val iconColor by animateColorAsState(targetValue = if (isSelected) colorCategory.icon else BrandedTheme.colors.dlpColors.default.icon,
        label = "icon color")
    val textColor by animateColorAsState(targetValue = if (isSelected) colorCategory.text else BrandedTheme.colors.dlpColors.default.text,
        label = "text color")
    val backgroundColor by animateColorAsState(targetValue = if (isSelected) colorCategory.accentLight else ThemeColors.color75,
        label = "background color")
    // Weight is animated as an Int and rebuilt with FontWeight(...) each frame, passing through
    // values between Light (300) and Medium (500).
    val fontWeight by animateIntAsState(targetValue = if (isSelected) FontWeight.Medium.weight else FontWeight.Light.weight,
        label = "font weight")
    val density = LocalDensity.current
    // Holds the last width reported through matchingWidth's onWidthChanged and is fed back as
    // widthPx; it starts at -1 before any report, and each pill remembers its own value.
    var maxPillWidth by remember { mutableIntStateOf(-1) }

    // indication = null removes the ripple, leaving the color and checkmark animations as the only
    // feedback; onValueChange ignores its argument because onClick already carries the negated
    // state.
    Row(modifier = Modifier
        .toggleable(value = isSelected, interactionSource = remember { MutableInteractionSource() }, indication = null,
            role = Role.Checkbox, onValueChange = { onClick() })
        .background(backgroundColor, shape = CircleShape)
        .border(ThemeDimens.borderWidth, color = iconColor, shape = CircleShape)
        .padding(vertical = ThemeDimens.dp9)
        .matchingWidth(minWidthPx = with(density) { ThemeDimens.pillMinWidth.roundToPx() }, widthPx = maxPillWidth,
            onWidthChanged = { maxPillWidth = it }),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon name is resolved through findIcon only when the label is non-empty, so buttons
        // without one show text alone.
        if (button.icon.composableLabel().isNotEmpty()) {
            Icon(painter = painterResource(IconFont.INSTANCE.icons.findIcon(button.icon.composableLabel())),
                contentDescription = null, modifier = Modifier.size(ThemeDimens.dp10).padding(end = ThemeDimens.spacingSmall),
                tint = iconColor)
        }
        // Labels are lowercased for display here, so the source text's casing does not matter.
        Text(text = button.text.composableLabel().lowercase(),
            color = textColor,
            fontSize = ThemeDimens.sp4,
            fontWeight = FontWeight(fontWeight))
        // expandHorizontally widens the pill as the checkmark appears, and shrinkHorizontally
        // narrows it on deselection.
        AnimatedVisibility(visible = isSelected,
            enter = fadeIn() + scaleIn() + expandHorizontally(),
            exit = fadeOut() + scaleOut() + shrinkHorizontally()) {
            drawCheckmark(colorCategory)
        }
    }
}

/**
 * Draws one segment of the segmented control; isFirstItem and isLastItem decide which corners are
 * rounded.
 */
@Composable
private fun FlowRowScope.renderSegmentedButton(buttonModel: ButtonModel, isSelected: Boolean, color: LogPageColorCategory, isFirstItem: Boolean, isLastItem: Boolean, spacerWidth: Dp, onClick: () -> Unit) {
    // The order of the branches matters: a segment that is both first and last gets all four
    // corners rounded.
    val maskShape = when {
        isFirstItem && isLastItem -> RoundedCornerShape(ThemeDimens.dp9)
        // Start and end corners follow layout direction, so in right-to-left layouts the first
        // segment is rounded on its right side.
        isFirstItem -> ThemeDimens.dp9.let { RoundedCornerShape(topStart = it, bottomStart = it) }
        isLastItem -> ThemeDimens.dp9.let { RoundedCornerShape(topEnd = it, bottomEnd = it) }
        else -> RoundedCornerShape(0)
    }
    // Border width matches the negative FlowRow spacing that overlaps neighbours.
    val border = BorderStroke(spacerWidth, color.accentDark)

    val textColor by animateColorAsState(targetValue = if (isSelected) color.text else BrandedTheme.colors.dlpColors.default.text, label = "text color")
    val backgroundColor by animateColorAsState(targetValue = if (isSelected) color.accentLight else ThemeColors.color75, label = "background color")
    val fontWeight by animateIntAsState(targetValue = if (isSelected) FontWeight.Medium.weight else FontWeight.Light.weight, label = "font weight")
    // Computed once and used both for the letter-spacing length check and as the shown text.
    val label = buttonModel.text.composableLabel().lowercase()
    // longer labels get the tighter letter spacing
    val letterSpacing = if (label.length > 7) ThemeDimens.letterSpacingCondensed else ThemeDimens.letterSpacingDefault
    // Background and border both use maskShape so fill and outline follow the same corners;
    // Role.RadioButton is set, yet tapping a selected segment still reports false, and whether it
    // stays selected is up to the caller.
    Box(modifier = Modifier
            .weight(1f)
            .heightIn(min = ThemeDimens.dp17)
            .selectable(selected = isSelected, interactionSource = remember { MutableInteractionSource() }, indication = null,
                role = Role.RadioButton, onClick = { onClick() })
            .background(backgroundColor, maskShape)
            .border(border, maskShape)
            .padding(horizontal = ThemeDimens.textPadding), contentAlignment = Alignment.Center) {

        // blank two-line text hidden from accessibility so every segment reserves the height of two lines
        Text(text = " \n ",
            modifier = Modifier.clearAndSetSemantics {  },
            maxLines = 2,
            minLines = 2)

        // Drawn over the blank two-line text in the centered box; with maxLines 2 a long label
        // wraps within the reserved height instead of making the segment taller.
        Text(text = label,
            fontSize = ThemeDimens.sp4, fontWeight = FontWeight(fontWeight), color = textColor,
            letterSpacing = letterSpacing, textAlign = TextAlign.Center, maxLines = 2)
    }
}

/**
 * Draws one large tile with icon, label, optional secondary text and a corner checkmark.
 */
@Composable
private fun RowScope.renderBigButton(button: ButtonModel, colorCategory: LogPageColorCategory, isSelected: Boolean, onClick: () -> Unit) {
    val iconColor by animateColorAsState(targetValue = if (isSelected) colorCategory.icon else BrandedTheme.colors.dlpColors.default.icon,
        label = "icon color")
    val textColor by animateColorAsState(targetValue = if (isSelected) colorCategory.text else BrandedTheme.colors.dlpColors.default.text,
        label = "text color")
    val backgroundColor by animateColorAsState(targetValue = if (isSelected) colorCategory.accentLight else ThemeColors.color75,
        label = "background color")
    val fontWeight by animateIntAsState(targetValue = if (isSelected) FontWeight.Medium.weight else FontWeight.Light.weight,
        label = "font weight")

    // weight(1f) splits the row equally among its tiles, and fillMaxHeight stretches each to the
    // row height fixed by IntrinsicSize.Min.
    Box(modifier = Modifier
        .weight(1f)
        .toggleable(value = isSelected, interactionSource = remember { MutableInteractionSource() }, indication = null,
            role = Role.Checkbox, onValueChange = { onClick() })
        .background(backgroundColor, shape = RoundedCornerShape(ThemeDimens.cornerRadius))
        .border(ThemeDimens.borderWidth, color = iconColor, shape = RoundedCornerShape(ThemeDimens.cornerRadius))
        .fillMaxHeight(), contentAlignment = Alignment.TopCenter
    ) {
        Column(modifier = Modifier.padding(vertical = ThemeDimens.dp17), horizontalAlignment = Alignment.CenterHorizontally) {
            // Unlike the pill, the icon is looked up unconditionally here.
            Icon(painter = painterResource(IconFont.INSTANCE.icons.findIcon(button.icon.composableLabel())),
                contentDescription = null, modifier = Modifier.size(ThemeDimens.iconSizeLarge), tint = iconColor)

            Text(text = button.text.composableLabel().lowercase(),
                fontSize = ThemeDimens.sp7, fontWeight = FontWeight(fontWeight),
                textAlign = TextAlign.Center, modifier = Modifier.padding(horizontal = ThemeDimens.textPadding),
                color = textColor)

            // Secondary text is shown as given, without lowercasing, and only when non-empty, so
            // tiles without it are shorter until the row height evens them out.
            if (button.secondaryText.isNotEmpty()) {
                Text(text = button.secondaryText, fontSize = ThemeDimens.textSizeCaption, fontWeight = FontWeight(fontWeight),
                    textAlign = TextAlign.Center, modifier = Modifier.padding(horizontal = ThemeDimens.textPadding),
                    color = textColor)
            }
        }
        // qualified so the plain overload is used rather than the RowScope one
        androidx.compose.animation.AnimatedVisibility(visible = isSelected,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = ThemeDimens.spacingSmall, end = ThemeDimens.spacingSmall),
            enter = fadeIn() + scaleIn(), exit = fadeOut() + scaleOut()) {
            // Pinned to the tile's top-end corner, overlaying the column content rather than
            // taking layout space.
            drawCheckmark(colorCategory)
        }
    }
}
