package com.dordevan.branding.theme.views

import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import kotlin.math.ceil

/**
 * Text whose width shrinks to its widest line once laid out, so wrapped text leaves no empty space
 * at its end and something placed beside it sits right next to the words.
 */
@Composable
fun tightWrapText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    textAlign: TextAlign? = null,
) {
    val density = LocalDensity.current
    var tightWidth by remember(text, style) { mutableStateOf<Dp?>(null) }
    Text(
        text = text,
        modifier = tightWidth?.let { modifier.width(it) } ?: modifier,
        style = style,
        textAlign = textAlign,
        onTextLayout = { layout ->
            if (tightWidth == null && layout.lineCount > 1) {
                val widest = (0 until layout.lineCount).maxOf { layout.getLineRight(it) - layout.getLineLeft(it) }
                tightWidth = with(density) { ceil(widest).toDp() }
            }
        },
    )
}
