/*
 * Renders a question's answer options as a vertical radio group, one RadioButtonWithPercentage per
 * entry in details.options. Clicks reach onOptionSelected only while the list is not read-only.
 * showResult only switches the rows' primary styling.
 */
package com.dordevan.community.ui.question

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.RadioButtonWithPercentage
import app.quiz2.AnswerOption
import app.quiz2.ChecklistState
import androidx.compose.foundation.selection.selectableGroup

@Composable
fun AnswerOptions(
    details: ChecklistState,
    isReadOnly: Boolean,
    showResult: Boolean,
    onOptionSelected: (AnswerOption) -> Unit,
) {
    Column(
        modifier = Modifier
            .selectableGroup()
            .padding(
                start = ThemeDimens.dp12,
                end = ThemeDimens.dp12,
                bottom = ThemeDimens.dp14
            ),
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.dp12),
        horizontalAlignment = Alignment.Start
    ) {
        // Options are paired with details.answers by index, so answers needs an entry for every
        // option index. A row's percentage is that answer's animatedValue.
        details.options.forEachIndexed { index, option ->
            RadioButtonWithPercentage(
                label = option.optionText,
                percentage = details.answers[index].animatedValue,
                isSelected = option.isSelected,
                isEnabled = !isReadOnly,
                hasVoted = (isReadOnly) || details.hasSelectedOption(),
                isPrimary = showResult,
                onClick = remember(isReadOnly, onOptionSelected, option) {
                    {
                        if (!isReadOnly) {
                            onOptionSelected(option)
                        }
                    }
                }

            )
        }
    }
}
