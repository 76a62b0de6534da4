/*
 * Holds two composable lambdas that each emit just an empty Box.
 */
package com.dordevan.pathways.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable

internal object TabsKt {
    /**
     * Ignores its list argument, so any list renders the same empty Box.
     */
    val tabsListLambda: @Composable (List<*>) -> Unit =
        {
            Box() {
            }
        }

    val tabsLambda =
        @Composable {
            Box() {
            }
        }
}
