/*
 * Draws a compact row with the Health Connect icon and label, which responds to taps only when
 * enabled. The enabled flag decides both whether the row is clickable and whether an info icon is
 * added, and both use the one callback.
 */
package com.dordevan.calendar.common.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.whatsThisInfoIcon
import resources.Icons
import resources.Strings

@Composable
fun HealthConnectSection(
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val isEnabled = enabled
    // When disabled, the bare Modifier is chained, which adds nothing, so the row ignores taps.
    val clickableModifier = if (isEnabled) {
        // indication = null removes the press ripple; the interaction source is remembered so it
        // is kept across recompositions instead of being recreated.
        Modifier.clickable(
            onClick = onClick,
            indication = null,
            interactionSource = remember { MutableInteractionSource() }
        )
    } else {
        Modifier
    }

    Row(
        modifier = modifier
            .padding(
                start = ThemeDimens.dp14,
                top = ThemeDimens.dp6,
                bottom = ThemeDimens.dp9
            )
            .then(clickableModifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The icon has no content description, so screen readers rely on the text beside it; its
        // end padding sits inside the fixed size, shrinking the drawn image instead of widening
        // its slot.
        Image(
            painter = painterResource(Icons.HealthConnectIcon),
            contentDescription = null,
            modifier = Modifier.size(ThemeDimens.dp14)
                .padding(end = ThemeDimens.dp6)
        )
        Text(text = stringResource(Strings.HealthConnect), style = MaterialTheme.typography.labelMedium)

        // Tapping this icon fires the same onClick as the row.
        if (isEnabled) {
            whatsThisInfoIcon(
                stringResource(Strings.HealthConnectTitle),
                onClick
            )
        }
    }
}
