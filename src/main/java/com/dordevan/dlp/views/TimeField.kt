/*
 * Shows a tappable labelled row for a metadata section's time. The row uses the section's colour
 * category, a localized title and the time state formatted by getDisplayTime, and it reports taps
 * through onTimeClicked.
 */
package com.dordevan.dlp.views

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.dlp.LogPageStyleIds
import app.form.section.MetaDataSection

@Composable
fun TimeField(
    section: MetaDataSection,
    onTimeClicked: () -> Unit,
) {

    LabeledEntryRow(
        colorCategory = section.sectionDetails.colorCategory,
        onClick = onTimeClicked,
        label = stringResource(LogPageStyleIds.timeFieldTitle),
        value = getDisplayTime(section.timeState.value),
        modifier = Modifier.padding(horizontal = ThemeDimens.dp12),
    )

}
