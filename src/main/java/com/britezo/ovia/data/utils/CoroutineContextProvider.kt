/*
 * Supplies the main coroutine context, resolving Dispatchers.Main only on the first read of
 * mainContext.
 */
package com.britezo.ovia.data.utils

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

open class CoroutineContextProvider {

    private val mainDispatcher = lazy { Dispatchers.Main }
    private val ioDispatcher = lazy { Dispatchers.IO }

    val mainContext: CoroutineContext get() = mainDispatcher.value

}
