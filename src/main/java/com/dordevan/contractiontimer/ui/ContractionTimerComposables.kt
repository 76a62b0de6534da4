/*
 * Holds two reusable lazy-list item lambdas, one drawing the timer header and one drawing the
 * today header for history.
 */
package com.dordevan.contractiontimer.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object ContractionTimerComposables {

    val timerLambda: @Composable LazyItemScope.() -> Unit = {
        ContractionHeaderText()
    }

    val historyLambda: @Composable LazyItemScope.() -> Unit = {
        ContractionTodayHeader()
    }
}
