package com.dordevan.branding.theme.views

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import resources.R

/**
 * No tint is passed, so Icon's default tint applies. The null description keeps it from screen
 * readers.
 */
object PrimaryTextFieldKt {
    /**
     * Inner Composable used to draw the icon of [PrimaryTextField]
     */
    val primaryTextFieldIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.text_field_icon),
            contentDescription = null,
        )
    }
}
