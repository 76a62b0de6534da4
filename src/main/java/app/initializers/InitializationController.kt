/*
 * Holds the registered initializers, runs them in priority order at startup and tears them down
 * later. Initializers come from the constructor arguments or later register calls. One registered
 * after initializeAll has run is not initialized unless initializeAll is called again.
 */
package app.initializers

import android.content.Context
import timber.log.Timber

class InitializationController(vararg default: Initializer) {
    private val initializers: MutableList<Initializer> = ArrayList()

    init {
        initializers.addAll(default)
    }

    fun register(initializer: Initializer) {
        synchronized(initializers) { initializers.add(initializer) }
    }

    fun registerAll(vararg args: Initializer) {
        for (initializer in args) {
            register(initializer)
        }
    }

    /**
     * Returns the first initializer whose tag matches, so a later one with a duplicate tag is
     * never found; returns null when none matches.
     */
    fun findByTag(tag: String): Initializer? {
        for (it in initializers) {
            if (tag == it.tag) {
                return it
            }
        }
        return null
    }

    fun initializeAll(context: Context) {
        // Lower priority values run first
        for (initializer in initializers.sortedBy { it.priority }) {
            initializer.initialize(context)
            Timber.tag("InitializationController").d(initializer.tag + " has been initialized")
        }
    }

    fun tearDownAll() {
        for (initializer in initializers) {
            // Teardown follows registration order, not priority order.
            initializer.onTeardown()
        }
    }
}
