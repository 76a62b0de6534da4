/*
 * Renders one form field of a section as one of three row layouts. The section entry is looked up
 * with the model's minValue and stepCount. For an IconItem its value is read as a number and also
 * formatted as text; for any other model it is read as a string. The Column then picks an icon
 * row, a labeled row or an unlabeled row, and passes the caller's callbacks straight through.
 */
package com.dordevan.dlp.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.dlp.data.model.LogPageColorCategory
import com.britezo.ovia.application.OviaApplication
import java.text.NumberFormat
import app.form.section.FieldModel
import app.form.section.IconItem
import app.form.section.MetaDataSection
import text.isNotNullOrEmpty

@Composable
fun InputField(
    model: FieldModel,
    section: MetaDataSection,
    colorCategory: LogPageColorCategory,
    onInputClicked: () -> Unit,
    onNumberInputValueUpdate: (String) -> Unit,
    onClearSingleEntry: () -> Unit
) {
    // The pair is (numeric value, display text). A missing or wrongly typed entry gives (null, "")
    // in both branches, so every row below still gets non-null text.
    val (metaDataValue, inputValue) = when (model) {
        is IconItem -> {
            val numberVal = section
                .findEntry(model.minValue, model.stepCount)?.value as? Number
            numberVal to formatNumber(numberVal)
        }
        else -> {
            val inputValueString = section
                .findEntry(model.minValue, model.stepCount)?.value as? String ?: ""
            null to inputValueString
        }
    }

    Column(
        modifier = Modifier.padding(horizontal = ThemeDimens.dp12)
    ) {
        when {
            // An IconItem with a zero count or an empty icon skips the icon row and falls through
            // to the two text layouts.
            model is IconItem && (model.count > 0 && model.icon.isNotEmpty()) -> {
                // The tapped value is turned into a string with toString, so it reaches the same
                // string-based update callback that text input uses.
                IconifiedEntryRow(
                    formattedValue = inputValue,
                    number = metaDataValue,
                    units = model.hint?.composableLabel() ?: "",
                    icon = model.icon,
                    iconCount = model.count,
                    colorCategory = colorCategory,
                    onClick = onInputClicked,
                    onIconTap = { onNumberInputValueUpdate(it.toString()) }
                )
            }
            // Only a non-empty description selects this layout, and that description becomes the
            // row's content description.
            model.description.isNotNullOrEmpty() -> {
                LabeledEntryRow(
                    colorCategory = colorCategory,
                    onClick = onInputClicked,
                    label = model.label.composableLabel(),
                    value = inputValue,
                    units = model.hint?.composableLabel() ?: "",
                    contentDescription = model.description
                )
            }
            else -> {
                // Here the label goes in as the action text, and onClearSingleEntry is wired to
                // that action, not to a caption.
                UnlabeledEntryRow(
                    onClick = onInputClicked,
                    value = inputValue,
                    units = model.hint?.composableLabel() ?: "",
                    onAction = onClearSingleEntry,
                    action = model.label.composableLabel(),
                    colorCategory = colorCategory
                )
            }
        }
    }
}

/**
 * Formats the number with the application's locale. For example, 1234.5 in an English locale gives
 * "1,234.5". A null gives "".
 */
fun formatNumber(number: Number?): String =
    if (number != null) {
        NumberFormat.getNumberInstance(OviaApplication.getInstance().locale).format(number)
    } else {
        ""
    }
