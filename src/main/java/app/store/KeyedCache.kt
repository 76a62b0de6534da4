package app.store

import aws.smithy.kotlin.runtime.collections.MutableAttributes
import aws.smithy.kotlin.runtime.collections.mutableAttributes
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Mutable key/value store backed by the builder's entries that also serves as a coroutine scope.
 */
class KeyedCache private constructor(builder: StoreBuilder) :
    MutableAttributes by builder.entries,
    CoroutineScope {

    override val coroutineContext: CoroutineContext = Job()

    /**
     * Same instance the map interface delegates to, so writes through this property and through
     * the cache itself are seen by both.
     */
    val entries: MutableAttributes = builder.entries

    constructor() : this(StoreBuilder())

    companion object

    class StoreBuilder {
        val entries: MutableAttributes = mutableAttributes()
    }
}
