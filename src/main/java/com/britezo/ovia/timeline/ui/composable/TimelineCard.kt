/*
 * Wraps timeline content in a square-cornered Material 3 card with vertical padding and fixed
 * default elevation, optionally drawing the current indication for an interaction source supplied
 * by the caller.
 */
package com.britezo.ovia.timeline.ui.composable

import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.LocalIndication
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import com.dordevan.branding.theme.ThemeDimens

@Composable
fun TimelineCard(
    modifier: Modifier = Modifier,
    source: MutableInteractionSource? = null,
    content: @Composable () -> Unit
) {
    // Padding is applied before indication, so the indication is drawn inside the padded bounds,
    // not over the vertical gaps.
    Card(
        modifier = modifier
            .padding(vertical = ThemeDimens.dp6)
            .let {
                if (source != null) {
                    // This only draws the indication; the caller must emit interactions on the
                    // same source, for example through a clickable that shares it.
                    it.indication(source, LocalIndication.current)
                } else {
                    it
                }
            },
        shape = RectangleShape,
        elevation = CardDefaults.cardElevation(
            defaultElevation = ThemeDimens.dp64
        ),
        content = { content() }
    )
}
