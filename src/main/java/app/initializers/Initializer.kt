/*
 * Base for startup steps: the controller sorts them by priority, logs them by tag, and calls
 * onTeardown, which does nothing unless overridden.
 */
package app.initializers

import android.content.Context

abstract class Initializer {
    var enabled: Boolean = true
    abstract fun initialize(context: Context)
    abstract val priority: Int
    abstract val tag: String
    open fun onTeardown() = Unit
}
