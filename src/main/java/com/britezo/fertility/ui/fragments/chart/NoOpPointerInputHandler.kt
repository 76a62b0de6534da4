package com.britezo.fertility.ui.fragments.chart

import androidx.compose.ui.input.pointer.PointerInputEventHandler

/**
 * No-op handler without logic
 */
internal object NoOpPointerInputHandler {
    /**
     * One shared instance, so pointerInput receives the same handler object on every
     * recomposition.
     */
    val instance: PointerInputEventHandler =
        PointerInputEventHandler { //No-op do nothing
        }
}
