/*
 * Holds one shared lazy-grid item lambda that fills its item with a progress indicator.
 */
package com.dordevan.calendar.common.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.dordevan.branding.theme.views.ProgressIndicator

internal object LogDataComposables {
    /**
     * Kept as a value on an object so every caller reuses one lambda instance.
     */
    val fullWidthItemLambda: @Composable LazyGridItemScope.() -> Unit = {
        fullWidthItemContent()
    }

    @Composable
    private fun LazyGridItemScope.fullWidthItemContent() {
        ProgressIndicator()
    }
}
