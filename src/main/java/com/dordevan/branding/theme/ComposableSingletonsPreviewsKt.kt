/*
 * Stores a composable lambda that draws one Material3 Icon with an empty content description, a 20
 * dp modifier and the iconTint color.
 */
package com.dordevan.branding.theme

import androidx.compose.foundation.layout.p
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val previewLambda: @Composable () -> Unit = {
    Icon(
        t.c_2.a(s.a_2.a.a()),
        contentDescription = "",
        modifier = Modifier.p(20.dp),
        tint = iconTint
    )
}
