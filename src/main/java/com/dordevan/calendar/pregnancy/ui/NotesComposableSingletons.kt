/*
 * Holds one composable lazy-grid item lambda that shows ProgressIndicator, exposed read-only
 * through lambda so every caller gets the same instance.
 */
package com.dordevan.calendar.pregnancy.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.dordevan.branding.theme.views.ProgressIndicator

object NotesComposableSingletons {
    private val notesLambda: @Composable LazyGridItemScope.() -> Unit = {
        ProgressIndicator()
    }

    val lambda: @Composable (LazyGridItemScope.() -> Unit)
        get() = notesLambda
}
