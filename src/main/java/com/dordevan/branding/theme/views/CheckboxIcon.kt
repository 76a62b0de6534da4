package com.dordevan.branding.theme.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * A drawn checkbox (no click handling of its own): filled with [checkedColor] and a checkmark in
 * [checkmarkColor] when [checked], else filled with [uncheckedColor].
 */
@Composable
fun CheckboxIcon(
    checked: Boolean,
    size: Dp,
    checkedColor: Color,
    uncheckedColor: Color,
    checkmarkColor: Color,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .size(size)
            .background(if (checked) checkedColor else uncheckedColor),
        contentAlignment = Alignment.Center
    ) {
        if (checked) {
            Icon(
                imageVector = Icons.Filled.Check,
                contentDescription = null,
                tint = checkmarkColor
            )
        }
    }
}
