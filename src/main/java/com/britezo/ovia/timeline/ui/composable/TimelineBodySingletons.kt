/*
 * Provides one shared loading slot for Coil subcompose images.
 */
package com.britezo.ovia.timeline.ui.composable

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

object TimelineBodySingletons {
    /**
     * Fills a fixed 256.dp square while the painter is in the Loading state, so the surrounding
     * layout keeps its size until the image arrives.
     */
    val loadingPlaceholder: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        Spacer(
            modifier = Modifier
                .size(256.dp)
        )
    }
}
