/*
 * Holds the composable lazy-list item lambdas for the contraction timer header and footer, each
 * created once.
 */
package com.dordevan.contractiontimer.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ContractionTimerFragmentSingletons {
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        ContractionTimerHeader()
    }

    val lambda2: @Composable LazyItemScope.() -> Unit = {
        ContractionTimerFooter()
    }
}
