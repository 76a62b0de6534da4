/*
 * Shows a small rounded primary button labelled with the log-period string and passes taps to
 * onButtonClick.
 */
package com.dordevan.calendar.fertility.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.RoundedPrimaryButtonSmall
import resources.Strings

@Composable
fun LogPeriod(
    onButtonClick: () -> Unit
) {
    // Padding comes before wrapContentWidth, so the 18dp margin surrounds the area and the button
    // takes only its content width inside it.
    RoundedPrimaryButtonSmall(
        text = stringResource(Strings.logPeriod),
        onClick = onButtonClick,
        modifier = Modifier
            .padding(ThemeDimens.dp18)
            .wrapContentWidth()
    )
}
