/*
 * Lays out the bullet and the text as two separate Text elements in one Row, so spans in the
 * annotated text keep their own look while the bullet gets only the shared style.
 */
package com.dordevan.branding.theme.views

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import com.dordevan.branding.theme.ThemeDimens

/**
 * One bulleted line: a bullet, then the text, both in [style].
 */
@Composable
fun bulletAnnotated(text: AnnotatedString, style: TextStyle, modifier: Modifier = Modifier) {
    Row(modifier = modifier.padding(vertical = ThemeDimens.dp9)) {
        // The end padding reuses the vertical gap step to keep the text off the bullet.
        Text(text = "\u2022", style = style, modifier = Modifier.padding(end = ThemeDimens.dp9))
        Text(text = text, style = style)
    }
}
