/*
 * Holds one composable lambda, created once in this object, that draws the contraction timer icon
 * with a localized content description, the shared icon size and the shared tint.
 */
package com.dordevan.contractiontimer.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.IconSize
import com.dordevan.branding.theme.IconTint
import com.dordevan.contractiontimer.R

internal object ContractionTimerSingletons {
    val lambda1: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_contraction_timer),
            contentDescription = stringResource(R.string.contraction_timer_icon_description),
            modifier = Modifier.size(IconSize),
            tint = IconTint,
        )
    }
}
