/*
 * Carries a TelemetryContext through a coroutine context. Each time the coroutine resumes on a
 * thread, updateThreadContext creates a fresh StateSnapshot. When the coroutine suspends or
 * finishes, restoreThreadContext closes that same snapshot.
 */
package app.coroutine

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

class StateContextElement(
    private val context: TelemetryContext
) : ThreadContextElement<StateSnapshot>,
    AbstractCoroutineContextElement(StateContextElement) {

    fun getContext(): TelemetryContext = context

    override fun restoreThreadContext(context: CoroutineContext, oldState: StateSnapshot) {
        oldState.close()
    }

    /**
     * The parameter shadows the field, so the field must be reached as this.context.
     */
    override fun updateThreadContext(context: CoroutineContext): StateSnapshot =
        this.context.createState()

    companion object Key : CoroutineContext.Key<StateContextElement>
}
