/*
 * Renders one row for a date: a left label, an optional pill-shaped badge and an edit button, each
 * sized by row weights. The model's flags showsBadge, showsDate, showsNumber and isEditable decide
 * which text each slot shows and whether the button works. The date becomes a month name and day,
 * and a missing number falls back to a placeholder string. A tap on edit hands the model's date
 * back through onEditClick.
 */
package com.dordevan.calendar.fertility.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.TextStyles
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import calendar.legend.DateRowModel
import resources.Strings

@Composable
fun DateRow(
    model: DateRowModel,
    onEditClick: (LocalDate) -> Unit,
    modifier: Modifier = Modifier
) {
    val date = model.date
    // The pattern gives the full month name and an unpadded day in the default locale, so
    // 2024-03-05 becomes "March 5".
    val formatter = DateTimeFormatter.ofPattern("MMMM d")
    val formattedDate = date.format(formatter)

    // Without a badge the label shows the fallback string. With a badge it shows the date only if
    // showsDate is set; otherwise it is empty, but its slot still takes up space.
    val phaseText = when {
        !model.showsBadge -> stringResource(Strings.dateRowFallback)
        model.showsDate -> formattedDate
        else -> ""
    }

    val dayText = stringResource(Strings.numberLabel)
    val numberPlaceholder = stringResource(Strings.numberPlaceholder)
    val number = model.number
    // A null number shows the placeholder instead; a number of 3 shows "3".
    val formattedNumber = number?.toString() ?: numberPlaceholder

    // This text is only displayed when showsBadge is true. If showsNumber is also set, the number
    // wins over the date.
    val secondaryBoxText = when {
        model.showsNumber -> "$dayText $formattedNumber"
        model.showsBadge -> formattedDate
        else -> ""
    }

    // This replaces the badge's visible text for screen readers, for example "March 5, <label> 3"
    // when the number is shown.
    val accessibilityText = if (model.showsNumber) {
        "$formattedDate, $dayText $formattedNumber"
    } else {
        formattedDate
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = ThemeDimens.dp12, top = ThemeDimens.dp9, end = ThemeDimens.dp12),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weights add up to 2.6 in both cases. With a badge they are 0.8 + 1 + 0.8; without one
        // they are 1.8 + 0.8. So the button's share stays the same, and the label takes over the
        // badge's width.
        Text(
            text = phaseText,
            modifier = Modifier
                .weight(if (model.showsBadge) 0.8f else 1.8f)
                .wrapContentWidth(Alignment.Start),
            style = BrandedTheme.typography.body
        )

        if (model.showsBadge) {
            Text(
                text = secondaryBoxText,
                modifier = Modifier
                    .weight(1f)
                    .wrapContentWidth(Alignment.CenterHorizontally)
                    .background(ThemeColors.color89, RoundedCornerShape(ThemeDimens.dp43))
                    .padding(
                        horizontal = ThemeDimens.dp14,
                        vertical = ThemeDimens.dp8
                    )
                    .semantics {
                        // Marking the badge as a heading lets accessibility services jump to it
                        // when moving by headings.
                        heading()
                        contentDescription = accessibilityText
                    },
                style = TextStyles.emphasized(BrandedTheme.typography.footnote)
            )
        }

        // The fixed 0.8 weight reserves the button's column even when the button is invisible.
        Box(
            modifier = Modifier
                .weight(0.8f)
                .wrapContentWidth(Alignment.CenterHorizontally)
        ) {
            // The button keeps its place in the row but is hidden and disabled when editing isn't allowed.
            TextButton(
                onClick = { onEditClick(model.date) },
                modifier = Modifier.alpha(if (model.isEditable) 1f else 0f),
                enabled = model.isEditable,
                colors = ButtonDefaults.textButtonColors(
                    containerColor = ThemeColors.color73,
                    contentColor = ThemeColors.color33,
                    disabledContainerColor = ThemeColors.color73,
                ),
                contentPadding = PaddingValues(horizontal = ThemeDimens.dp12, vertical = ThemeDimens.dp6)
            ) {
                Text(
                    text = stringResource(Strings.edit),
                    style = TextStyles.emphasized(BrandedTheme.typography.footnote)
                )
            }
        }
    }
}
