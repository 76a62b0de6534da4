package modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics

/**
 * Marks a scrolling area as one group, so screen readers move through its content before going
 * on to what follows it.
 */
fun Modifier.scrollContainer(): Modifier = semantics { isTraversalGroup = true }
