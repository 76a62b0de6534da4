package com.dordevan.dlp.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.dlp.R
import app.form.section.BloodPressureSection
import com.dordevan.dlp.data.model.LogPageColorCategory


/**
 * Each reading row sends taps to its own callback. The systolic and diastolic values go through
 * formatNumber and always carry a fixed mmHg suffix; the time row has no suffix.
 */
@Composable
fun BloodPressure(
    section: BloodPressureSection,
    colorCategory: LogPageColorCategory,
    onTimeClicked: () -> Unit,
    onSystolicClicked: () -> Unit,
    onDiastolicClicked: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(horizontal = ThemeDimens.horizontalPadding)
    ) {
        LabeledEntryRow(
            colorCategory, onTimeClicked, stringResource(R.string.time), getDisplayTime(section.timeState.value)
        )
        LabeledEntryRow(
            colorCategory, onSystolicClicked, stringResource(R.string.systolic), formatNumber(section.systolic.value), units = "mmHg"
        )
        LabeledEntryRow(
            colorCategory,
            onDiastolicClicked,
            stringResource(R.string.diastolic),
            formatNumber(section.diastolic.value),
            units = "mmHg"
        )
    }
}
