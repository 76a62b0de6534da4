package com.dordevan.branding.theme.views

import android.content.ClipData
import android.content.ClipboardManager
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Copy button of a labelled value: a tap puts [copyValue] on the clipboard under [copyLabel].
 * Without a clipboard the tap does nothing.
 */
@Composable
fun copyTextIcon(
    copyLabel: String,
    copyValue: String,
    clipboardManager: ClipboardManager?,
    modifier: Modifier = Modifier,
) {
    IconButton(
        onClick = { clipboardManager?.setPrimaryClip(ClipData.newPlainText(copyLabel, copyValue)) },
        modifier = modifier,
    ) {
        Icon(imageVector = Icons.Filled.ContentCopy, contentDescription = copyLabel)
    }
}
