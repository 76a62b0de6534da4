/*
 * Reaches Throwable's addSuppressed and getSuppressed through reflection. If a method isn't found,
 * adding does nothing and reading returns an empty list. createRandom returns the default random
 * source.
 */
package throwable

import java.lang.reflect.Method

import kotlin.random.Random

open class ThrowableSuppressor {

    /**
     * The object initializes on first access, so each method lookup happens once.
     */
    private object ReflectionCache {
        @JvmField
        val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
            it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
        }
        @JvmField
        val getSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
            it.name == "getSuppressed"
        }
    }

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        ReflectionCache.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createRandom(): Random {
        return Random.Default
    }

    open fun getSuppressed(exception: Throwable): List<Throwable> {
        // A missing method gives null here, which becomes an empty list.
        val suppressed = ReflectionCache.getSuppressedMethod?.invoke(exception) as Array<Throwable>?
        return suppressed?.toList() ?: emptyList()
    }
}
