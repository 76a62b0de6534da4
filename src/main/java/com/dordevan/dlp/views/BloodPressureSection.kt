/*
 * Shows a blood-pressure section as a padded column of three tappable rows: measurement time,
 * systolic and diastolic. Each row reads its current value from the section and formats it, the
 * time with getDisplayTime and each reading with TextFormatter plus an mmHg unit. Taps go to the
 * matching callback, and all rows share colorCategory.
 */
package com.dordevan.dlp.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.dlp.R
import com.dordevan.dlp.data.model.LogPageColorCategory
import sections.BloodPressureSection
import text.TextFormatter

@Composable
fun BloodPressure(
    section: BloodPressureSection,
    colorCategory: LogPageColorCategory,
    onTimeClicked: () -> Unit,
    onSystolicClicked: () -> Unit,
    onDiastolicClicked: () -> Unit
) {
    Column(modifier = Modifier.padding(horizontal = ThemeDimens.dp12)) {
        // The time row passes no units argument, so entryRow's default for units applies.
        entryRow(
            colorCategory = colorCategory,
            title = stringResource(R.string.blood_pressure_time),
            data = getDisplayTime(section.time.value),
            onButtonClicked = onTimeClicked
        )
        // Systolic and diastolic both use the literal "mmHg" unit, and only their titles and
        // values differ.
        entryRow(
            colorCategory = colorCategory,
            title = stringResource(R.string.systolic),
            data = TextFormatter.format(section.systolic.value),
            units = "mmHg",
            onButtonClicked = onSystolicClicked
        )
        entryRow(
            colorCategory = colorCategory,
            title = stringResource(R.string.diastolic),
            data = TextFormatter.format(section.diastolic.value),
            units = "mmHg",
            onButtonClicked = onDiastolicClicked
        )
    }
}
