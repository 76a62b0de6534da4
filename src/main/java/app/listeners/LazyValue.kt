/*
 * Caches a value built once from the first call's argument; later calls return that value and
 * ignore their argument.
 */
package app.listeners

/**
 * Double-check locking implementation
 */
abstract class LazyValue<T : Any, A> constructor(creator: (A) -> T) {
    @Volatile
    private var cachedValue: T? = null

    private var creator: ((A) -> T)? = creator

    open fun getValue(argument: A): T =
        cachedValue
            ?: synchronized(this) {
                cachedValue ?: creator!!(argument).also {
                    cachedValue = it
                    // Drops the lambda so that whatever it captured can be released.
                    creator = null
                }
            }
}
