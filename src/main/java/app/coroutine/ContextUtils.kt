/*
 * Returns the TelemetryContext held by this context's StateContextElement, or null when none is
 * present.
 */
package app.coroutine

import kotlin.coroutines.CoroutineContext

fun CoroutineContext.findState(): TelemetryContext? =
    this[StateContextElement.Key]?.getContext()
