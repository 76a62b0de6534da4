/*
 * Only logs a debug message under its tag; priority 1 puts it before initializers with higher
 * values.
 */
package app.initializers

import android.content.Context
import timber.log.Timber

class DebugLoggingInitializer : Initializer() {

    override fun initialize(context: Context) {
        Timber.tag(tag).d("A tree has been planted")
    }
    override val priority: Int = 1
    override val tag: String = "DebugLoggingInitializer"
}
