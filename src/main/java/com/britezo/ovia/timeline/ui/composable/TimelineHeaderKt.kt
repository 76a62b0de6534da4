/*
 * Draws the header of a timeline entry: an optional milestone strip, an optional uppercase
 * category caption, and a row with a round icon beside a title and subtitle. TimelineHeader builds
 * the column and passes the model's color category down, so each child takes its colors from that
 * one value. The milestone background image has no fixed height; it reads a remembered Dp state
 * that the row writes after each layout through updateSizeFromLayout, so the image matches the
 * height of the row drawn over it. Until the row is first positioned the image has a height of
 * 0.dp.
 */
package com.britezo.ovia.timeline.ui.composable

import app.icons.IconFont
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import com.britezo.ovia.timeline.ui.TimelineColorCategory
import com.britezo.ovia.timeline.uimodel.parts.HeaderUiModel
import app.resources.DrawableRes
import resources.StringRes
import text.isNotNullOrEmpty
import androidx.compose.foundation.shape.CircleShape

@Composable
fun TimelineHeader(
    model: HeaderUiModel,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    showMilestone: Boolean = false,
    source: MutableInteractionSource? = null,
    onClick: (() -> Unit)? = null
) {
    // The whole column is clickable even when onClick is null, and then a click does nothing;
    // indication is null, so no press feedback is drawn, and a caller-supplied source lets the
    // caller observe presses.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier.clickable(
            interactionSource = source,
            onClick = {
                onClick?.invoke()
            },
            indication = null
        )
    ) {
        // Emits nothing unless showMilestone is true, so it takes no space in the column
        // otherwise.
        MilestoneBanner(
            showMilestone = showMilestone,
            timelineColorCategory = model.colorCategory
        )
        // The caption is added only when this check passes; orEmpty below serves the nullable
        // type, and uppercase applies to the whole string.
        if (model.category.isNotNullOrEmpty()) {
            Text(
                text = model.category.orEmpty().uppercase(),
                style = BrandedTheme.oldTypography.caption.default,
                letterSpacing = ThemeDimens.sp28,
                modifier = Modifier.padding(start = ThemeDimens.dp26, top = ThemeDimens.dp12),
                color = model.colorCategory.textColor
            )
        }
        // Children stack in order, so the row is drawn on top of the milestone image.
        Box(
            contentAlignment = Alignment.CenterStart
        ) {
            val density = LocalDensity.current
            // Remembered so the measured height survives recomposition; it starts at 0.dp and is
            // set from the row's layout.
            val sizeDpState = remember {
                mutableStateOf(0.dp)
            }
            if (showMilestone) {
                Image(
                    painter = painterResource(DrawableRes.milestone_background),
                    contentScale = ContentScale.Fit,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(sizeDpState.sizeDp)
                )
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dp9),
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    // The banner image takes the measured height of this row
                    .onGloballyPositioned { sizeDpState.updateSizeFromLayout(density, it) }
                    .clearAndSetSemantics { }
                    .fillMaxWidth()
                    .padding(
                        start = ThemeDimens.dp12,
                        top = ThemeDimens.dp9,
                        end = ThemeDimens.dp12,
                        bottom = ThemeDimens.dp6
                    )
            ) {
                // A null icon or title becomes an empty string rather than skipping the
                // composable.
                Icon(icon = model.icon?.orEmpty().orEmpty(), category = model.colorCategory)
                // A non-null subtitle argument replaces the model's subtitle, even when it is an
                // empty string.
                Title(
                    title = model.title.orEmpty().orEmpty(),
                    subtitle = subtitle ?: model.subtitle.orEmpty(),
                    category = model.colorCategory,
                )
            }
        }
    }
}

/**
 * Full-width strip with the localized milestone label in uppercase, drawn in the category's author
 * colors; semantics are cleared, so screen readers skip it.
 */
@Composable
private fun MilestoneBanner(showMilestone: Boolean, timelineColorCategory: TimelineColorCategory) {
    if (showMilestone) {
        Text(
            text = stringResource(StringRes.milestone_label).uppercase(),
            style = BrandedTheme.oldTypography.caption.semiBold,
            color = timelineColorCategory.authorTextColor,
            modifier = Modifier
                .fillMaxWidth()
                .background(timelineColorCategory.authorBackgroundColor)
                .padding(horizontal = ThemeDimens.dp12, vertical = ThemeDimens.dp5)
                .clearAndSetSemantics { }
        )
    }
}

@Composable
private fun Icon(icon: String, category: TimelineColorCategory) {
    // Text is drawn only when icon.toIntOrNull() is non-null and the category is GENERAL. Every other
    // case treats the string as an IconFont drawable name.
    val isTextIcon = icon.toIntOrNull() != null && category == TimelineColorCategory.GENERAL
    // A 23dp circle filled with the category's icon background; its content is hidden from
    // accessibility.
    Box(modifier = Modifier
        .size(ThemeDimens.dp23)
        .background(color = category.iconBackgroundColor, shape = CircleShape)
        .clearAndSetSemantics { }, contentAlignment = Alignment.Center) {
        // For example, "3" with GENERAL shows the text 3, while "3" with another category is
        // looked up as an icon name.
        if (isTextIcon) {
            Text(
                text = icon,
                fontSize = ThemeDimens.sp10,
                color = category.iconColor
            )
        } else {
            // This resolves to the material3 Icon overload taking a painter, not to this private
            // function, because the parameter names differ.
            Icon(
                modifier = Modifier.size(ThemeDimens.dp18),
                painter = painterResource(IconFont.INSTANCE.icons.findIcon(icon)),
                contentDescription = null,
                tint = category.iconColor
            )
        }
    }
}

private val MutableState<Dp>.sizeDp get() = value

/**
 * Wraps the float as a Dp without any density conversion, so the caller must pass a value already
 * in dp.
 */
private fun MutableState<Dp>.setSizeDp(sp: Float) {
    value = (sp).dp
}

private fun MutableState<Dp>.updateSizeFromLayout(
    density: Density,
    coordinates: LayoutCoordinates,
) {
    // Converts the row's pixel height to dp with the current density, e.g. 120 px at density 2.0
    // gives 60.dp; writing the state makes the image that reads it take the new height.
    setSizeDp(density.run { coordinates.size.height.toDp() }.value)
}

/**
 * Stacks the 22sp title above the semi-bold caption subtitle, both centered horizontally and
 * colored by the category.
 */
@Composable
private fun Title(
    title: String,
    subtitle: String,
    category: TimelineColorCategory
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            style = BrandedTheme.oldTypography.headingSmall.copy(fontSize = 22.sp),
            color = category.titleColor,
        )
        Text(
            text = subtitle,
            style = BrandedTheme.oldTypography.caption.semiBold,
            color = category.subtitleColor,
        )
    }
}
