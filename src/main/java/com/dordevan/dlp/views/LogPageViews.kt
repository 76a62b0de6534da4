/*
 * Builds the Compose pieces of a log page: three entry-row layouts (a row of icons showing a
 * count, label plus value, and value-only with an optional action icon), clear and add-another
 * buttons, a save button, and a short-time formatter. Every row takes display strings and a
 * LogPageColorCategory, and picks the accent color when its value is non-blank or the placeholder
 * color when it is blank. Tapping a row's value runs the caller's callback and then moves focus to
 * that value through a remembered FocusRequester. Accessibility text is built from string
 * resources with Phrase and set on one container, while the child texts are cleared from semantics
 * so only that description is read.
 */
package com.dordevan.dlp.views

import android.text.format.DateFormat
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.regular
import com.dordevan.branding.theme.extensions.bottomBorder
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.dlp.R
import com.dordevan.dlp.data.model.LogPageColorCategory
import com.squareup.phrase.Phrase
import app.icons.IconFont
import app.form.section.MetaDataSection
import java.time.LocalTime
import java.time.chrono.IsoChronology
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.format.FormatStyle
import java.util.Locale

/**
 * "Clear" and "add another" text buttons of a log page section, shown only when the section
 * can be submitted.
 */
@Composable
fun ClearOrAddAnotherButtons(
    sectionUiModel: MetaDataSection,
    onClear: () -> Unit,
    onAddAnother: () -> Unit,
) {
    // The category only colors the two button labels.
    val category = sectionUiModel.sectionDetails.colorCategory
    // When the section cannot be submitted, nothing is composed here at all, so the row takes no
    // space.
    if (sectionUiModel.canSubmit()) {
        // spacedBy with Alignment.End packs the buttons against the right edge with 8dp gaps, and
        // FlowRow wraps the second button onto a new line if the width runs out.
        FlowRow(
            horizontalArrangement =
                Arrangement.spacedBy(ThemeDimens.dp8, Alignment.End),
            modifier =
                Modifier
                    .padding(horizontal = ThemeDimens.dp12)
                    .fillMaxWidth(),
        ) {
            // PaddingValues(vertical = ...) leaves zero horizontal padding, unlike the add-another
            // button, which adds 8dp on each side.
            TextButton(
                onClick = onClear,
                shape = RoundedCornerShape(ThemeDimens.dp40),
                colors = ButtonDefaults.textButtonColors(containerColor = ThemeColors.buttonContainer),
                contentPadding = PaddingValues(vertical = ThemeDimens.dp12),
            ) {
                Text(
                    text = stringResource(R.string.clear),
                    color = category.accentDark,
                    letterSpacing = ThemeDimens.labelLetterSpacing,
                    style = AppTypography.smallButtonTextStyle().regular(),
                )
            }
            TextButton(
                onClick = onAddAnother,
                shape = RoundedCornerShape(ThemeDimens.dp40),
                colors = ButtonDefaults.textButtonColors(containerColor = ThemeColors.buttonContainer),
                contentPadding = PaddingValues(horizontal = ThemeDimens.dp8, vertical = ThemeDimens.dp12),
            ) {
                // Size, weight and family are set directly here instead of through
                // smallButtonTextStyle as the clear label does.
                Text(
                    text = stringResource(R.string.add_another),
                    color = category.accentDark,
                    fontSize = ThemeDimens.sp6,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppTypography.fontFamily,
                    letterSpacing = ThemeDimens.labelLetterSpacing,
                )
            }
        }
    }
}

/**
 * A log page row with a set of tappable icons and the formatted value with its units.
 *
 * - [formattedValue]: display string of the value; blank shows the placeholder color.
 * - [number]: current count; icons up to this count are filled. Null counts as no value.
 * - [units]: units label shown after the value.
 * - [icon]: name of the icon drawn [iconCount] times.
 * - [colorCategory]: drives the accent and icon colors.
 * - [onClick]: called when the value is tapped; the value then requests focus.
 * - [onIconTap]: receives the new count when an icon is tapped. Tapping the last filled icon
 *   reports one less than its position.
 */
@Composable
fun IconifiedEntryRow(
    formattedValue: String,
    number: Number?,
    units: String,
    icon: String,
    iconCount: Int,
    colorCategory: LogPageColorCategory,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onIconTap: ((Int) -> Unit)? = null,
) {
    // Resources are needed because Phrase formats the descriptions from resource ids outside
    // stringResource.
    val resources = LocalResources.current
    // This color is only used for the value's bottom border.
    val color =
        if (formattedValue.isNotBlank()) {
            colorCategory.accentDark
        } else {
            ThemeColors.placeholder
        }
    // A null number becomes -1, which fills no icons and gives no row description; toInt
    // truncates, so 2.7 fills 2 icons.
    val intValue = number?.toInt() ?: -1
    // For formattedValue "3" and units "cups" this is "3 cups"; a blank value still leaves the
    // units after a leading space.
    val valueText = "$formattedValue $units"

    // itemName keeps the no-entry text unless a non-negative count replaces it with valueText
    // below.
    var itemName = stringResource(R.string.no_entry)
    var rowDescription: String? = null
    // A count of 0 passes this check, so the row is described even though no icon is filled.
    if (intValue >= 0) {
        rowDescription =
            Phrase
                .from(
                    resources,
                    R.string.logged_item_description,
                ).put("item", valueText)
                .format()
                .toString()
        itemName = valueText
    }

    // valueDescription names whatever itemName ends up as, and it labels only the tappable value
    // text.
    val valueDescription =
        Phrase.from(resources, R.string.edit_item_description).put("name", itemName).format().toString()

    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(top = ThemeDimens.entryRowTopPadding, bottom = ThemeDimens.dp12),
        verticalAlignment = Alignment.Bottom,
    ) {
        // The icons get 70% of the row width and the value gets the remaining 30%.
        FlowRow(
            modifier =
                Modifier
                    .weight(0.7f)
                    .semantics(mergeDescendants = true) {
                        // Merged descendants let the icon group be read as one element; with no
                        // count the whole group is hidden from accessibility.
                        if (!rowDescription.isNullOrEmpty()) {
                            contentDescription = rowDescription
                        } else {
                            hideFromAccessibility()
                        }
                    },
        ) {
            // Positions are 1-based; an iconCount of 0 or less gives an empty range and draws no
            // icons.
            for (position in 1..iconCount) {
                // With intValue 3 and iconCount 5, positions 1 to 3 are filled and 4 to 5 use the
                // default icon color.
                val isFilled = position <= intValue
                val iconColor =
                    if (isFilled) {
                        colorCategory.icon
                    } else {
                        BrandedTheme.colors.dlpColors.default.icon
                    }
                // Each position keeps its own animation, so a count change fades the icons between
                // filled and unfilled colors.
                val animatedIconColor by animateColorAsState(
                    targetValue = iconColor,
                    label = "icon color",
                )
                // The icon is looked up by name through IconFont on every composition of each
                // position.
                Icon(
                    painter = painterResource(IconFont.INSTANCE.icons.findIcon(icon)),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .padding(end = ThemeDimens.dp2)
                            .size(ThemeDimens.dp11)
                            .clearAndSetSemantics { }
                            .clickable {
                                // Tapping the last filled icon clears it; any other icon sets
                                // the count to its own position.
                                val tappedCount = if (isFilled && position == intValue) position - 1 else position
                                // With intValue 3, tapping icon 3 reports 2, icon 2 reports 2, and
                                // icon 5 reports 5; with no onIconTap the icon stays clickable but
                                // the tap does nothing.
                                onIconTap?.invoke(tappedCount)
                            },
                    tint = animatedIconColor,
                )
            }
        }

        // Remembering the requester keeps the same instance across recompositions, so requestFocus
        // targets the attached node.
        val focusRequester = remember { FocusRequester() }

        Text(
            text = valueText,
            modifier =
                Modifier
                    .weight(0.3f)
                    .bottomBorder(color = color)
                    .clickable {
                        // The callback runs first, then focus moves to this text; that needs the
                        // focusRequester and focusable modifiers further down the chain.
                        onClick()
                        focusRequester.requestFocus()
                    }
                    .semantics { contentDescription = valueDescription }
                    .focusRequester(focusRequester)
                    .focusable(),
            fontSize = ThemeDimens.sp4,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * A log page row with the label on the left and the value with its units on the right.
 * The whole row is a single clickable accessibility element described by [contentDescription]
 * (or a default label) and the value.
 */
@Composable
fun LabeledEntryRow(
    colorCategory: LogPageColorCategory,
    onClick: () -> Unit,
    label: String,
    value: String,
    modifier: Modifier = Modifier,
    units: String = "",
    contentDescription: String? = label,
) {
    // Used for the default label and the Phrase description.
    val resources = LocalResources.current
    val color = if (value.isNotBlank()) colorCategory.accentDark else ThemeColors.placeholder

    // contentDescription defaults to label, so the default field label is used only when a caller
    // passes null explicitly.
    val resolvedLabel = contentDescription ?: resources.getString(R.string.default_field_label)
    // For label "Weight" and value "70" the description is "Weight, 70"; units are not part of the
    // spoken text.
    val description =
        if (value.isNotBlank()) {
            "$resolvedLabel, $value"
        } else {
            Phrase.from(resources, R.string.enter_value_description).put("name", resolvedLabel).format().toString()
        }

    // The requester is attached to the whole row, so a tap focuses the row rather than the value
    // text.
    val focusRequester = remember { FocusRequester() }
    // The row carries the only description; both child texts clear their semantics, so they are
    // not read separately.
    Row(
        modifier =
            modifier
                .padding(vertical = ThemeDimens.dp12)
                .semantics { this.contentDescription = description }
                .focusRequester(focusRequester)
                .focusable()
                .clickable {
                    onClick()
                    focusRequester.requestFocus()
                },
    ) {
        // Label and value each take weight 1f and split the row width in half.
        Text(
            text = label,
            modifier =
                Modifier
                    .clearAndSetSemantics { }
                    .weight(1f),
        )
        // With the default empty units this renders the value followed by a trailing space.
        Text(
            text = "$value $units",
            modifier =
                Modifier
                    .weight(1f)
                    .clearAndSetSemantics { }
                    .bottomBorder(color = color),
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * A value-only log page row: the underlined value, an optional action icon shown while a value
 * is entered, and the units after it. [action] labels the field for accessibility.
 */
@Composable
fun UnlabeledEntryRow(
    onClick: () -> Unit,
    value: String,
    units: String,
    onAction: (() -> Unit)?,
    action: String?,
    colorCategory: LogPageColorCategory,
    modifier: Modifier = Modifier,
) {
    val resources = LocalResources.current
    val color = if (value.isNotBlank()) colorCategory.accentDark else ThemeColors.placeholder

    // With action null and units "mg" this is the default field label followed by ", mg"; blank
    // units add nothing.
    val fieldName =
        buildString {
            append(action ?: resources.getString(R.string.default_field_label))
            if (units.isNotBlank()) {
                append(", $units")
            }
        }
    // A present value is described as the value with units, without the field name; only an empty
    // field is described by fieldName.
    val description =
        if (value.isNotBlank()) {
            if (units.isNotBlank()) "$value $units" else value
        } else {
            Phrase.from(resources, R.string.enter_value_description).put("name", fieldName).format().toString()
        }
    // This text is set on the action IconButton.
    val actionDescription =
        Phrase.from(resources, R.string.field_action_description).put("field", fieldName).format().toString()

    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(vertical = ThemeDimens.dp12),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Bottom,
    ) {
        // The requester targets the inner bordered row, not the outer row that also holds the
        // units.
        val focusRequester = remember { FocusRequester() }
        // The bordered value box has a fixed 150dp width and is centered by the outer row.
        Row(
            modifier =
                Modifier
                    .width(150.dp)
                    .semantics { contentDescription = description }
                    .focusRequester(focusRequester)
                    .focusable()
                    .clickable {
                        onClick()
                        focusRequester.requestFocus()
                    }
                    .bottomBorder(color = color),
            verticalAlignment = Alignment.Bottom,
        ) {
            Text(
                text = value,
                modifier =
                    Modifier
                        .weight(1f)
                        .clearAndSetSemantics { },
                textAlign = TextAlign.Center,
            )

            // The icon needs both an action callback and a non-empty value.
            if (onAction != null && value.isNotEmpty()) {
                // Drop the minimum touch target so the small action icon keeps the row height.
                CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides Dp.Unspecified) {
                    // The size, wrapContentSize and padding keep the button close to the icon's
                    // own size inside the value box.
                    IconButton(
                        onClick = onAction,
                        modifier =
                            Modifier
                                .padding(
                                    start = ThemeDimens.dp8,
                                    end = ThemeDimens.dp8,
                                    bottom = ThemeDimens.actionButtonBottomPadding,
                                ).size(ThemeDimens.actionButtonSize)
                                .wrapContentSize()
                                .semantics { contentDescription = actionDescription },
                    ) {
                        // The icon has no description of its own because the button's semantics
                        // carry actionDescription.
                        Icon(
                            painter = painterResource(R.drawable.ic_field_action),
                            contentDescription = null,
                            modifier = Modifier.size(ThemeDimens.actionIconSize),
                            tint = colorCategory.accentDark,
                        )
                    }
                }
            }
        }

        // Units sit outside the bordered box and are cleared from semantics; the description above
        // already contains them.
        if (units.isNotBlank()) {
            Text(
                text = units,
                modifier =
                    Modifier
                        .padding(start = ThemeDimens.dp8)
                        .clearAndSetSemantics { },
            )
        }
    }
}

/**
 * Full-width save button placed on the theme's background color.
 */
@Composable
fun SaveButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The background fills the box behind the padded button, including the status-bar inset area.
    Box(
        modifier = modifier.background(BrandedTheme.colors.dlpColors.neutralSurface),
    ) {
        // statusBarsPadding adds top padding equal to the status bar inset before the fixed 12dp
        // top padding.
        PrimaryButton(
            text = stringResource(R.string.save),
            modifier =
                Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .padding(
                        start = ThemeDimens.dp16,
                        top = ThemeDimens.dp12,
                        end = ThemeDimens.dp16,
                        bottom = ThemeDimens.dp11,
                    ),
            onClick = onClick,
        )
    }
}

/**
 * Formats [time] with the locale's short time pattern via
 * DateTimeFormatterBuilder.getLocalizedDateTimePattern; a null time gives an empty string.
 * When the device is configured for 24-hour time, 'h' becomes 'H' and the 'a' pattern letters
 * are dropped before formatting.
 */
@Composable
fun getDisplayTime(time: LocalTime?): String {
    // A null time returns an empty string before any pattern lookup.
    time ?: return ""

    // A null date style asks for a time-only pattern in the default locale, for example "h:mm a".
    var localizedPattern =
        DateTimeFormatterBuilder.getLocalizedDateTimePattern(
            null,
            FormatStyle.SHORT,
            IsoChronology.INSTANCE,
            Locale.getDefault(),
        )

    // This read of LocalContext is why the function has to be composable.
    if (DateFormat.is24HourFormat(LocalContext.current)) {
        // "h:mm a" becomes "H:mm " and then "H:mm" after trim; every 'h' and 'a' character in the
        // pattern is replaced or removed.
        localizedPattern = localizedPattern.replace("h", "H").replace("a", "").trim()
    }

    // ofPattern without a locale formats with the default locale, the same one used for the
    // pattern lookup.
    return DateTimeFormatter.ofPattern(localizedPattern).format(time)
}
