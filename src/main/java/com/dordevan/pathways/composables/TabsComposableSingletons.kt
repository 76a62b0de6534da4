/*
 * Holds reusable empty composable lambdas, a tab indicator and a content slot, each drawing only a
 * bare Box.
 */
package com.dordevan.pathways.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.TabIndicatorScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object TabsComposableSingletons {
    val emptyIndicator: @Composable TabIndicatorScope.() -> Unit = { Box(Modifier) {} }

    val emptyContent: @Composable () -> Unit = { Box(Modifier) {} }
}
