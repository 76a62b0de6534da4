/*
 * Exposes three app-wide shared flows, of ints, nullable longs and nullable tracking events. Each
 * is written only through its suspend emit function and read through a read-only view.
 */
package app.tracking

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object SignalBus {

    /**
     * The flow has no replay or buffer, so emit suspends until current collectors take the value,
     * and a value emitted with no collector is lost.
     */
    private val intSource: MutableSharedFlow<Int> = MutableSharedFlow()

    val intFlow: SharedFlow<Int> = intSource.asSharedFlow()

    private val longSource: MutableSharedFlow<Long?> = MutableSharedFlow()

    val longFlow: SharedFlow<Long?> = longSource.asSharedFlow()

    private val eventSource: MutableSharedFlow<TrackingEvent?> = MutableSharedFlow()

    val eventFlow: SharedFlow<TrackingEvent?> = eventSource.asSharedFlow()

    suspend fun emitLong(value: Long?) {
        longSource.emit(value)
    }

    suspend fun emitEvent(value: TrackingEvent?) {
        eventSource.emit(value)
    }

    suspend fun emitInt(value: Int) {
        intSource.emit(value)
    }
}
