package com.dordevan.dlp.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.dlp.R
import com.dordevan.dlp.data.model.BloodPressureSection
import com.dordevan.dlp.data.model.LogPageColorCategory

import formatting.ValueFormatter

/**
 * Each reading row sends taps to its own callback. The systolic and diastolic values go through
 * ValueFormatter and always carry a fixed mmHg suffix; the time row has no suffix.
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
        labeledEntryRow(
            colorCategory, onTimeClicked, stringResource(R.string.time), getDisplayTime(section.timeState.value)
        )
        labeledEntryRow(
            colorCategory, onSystolicClicked, stringResource(R.string.systolic), ValueFormatter.format(section.systolic.value), suffix = "mmHg"
        )
        labeledEntryRow(
            colorCategory,
            onDiastolicClicked,
            stringResource(R.string.diastolic),
            ValueFormatter.format(section.diastolic.value),
            suffix = "mmHg"
        )
    }
}
