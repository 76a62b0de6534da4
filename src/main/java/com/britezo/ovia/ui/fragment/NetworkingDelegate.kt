/*
 * A CoroutineScope with loading and error hooks: requests launch with progress shown around them,
 * and failures other than cancellation go to onNetworkError.
 */
package com.britezo.ovia.ui.fragment

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

interface NetworkingDelegate : CoroutineScope {
    fun setLoading(enabled: Boolean)
    fun onNetworkError(e: Exception)

    fun runNetworkRequest(request: suspend () -> Unit) = launch {
        try {
            setLoading(false)
            request()
        } catch (e: Exception) {
            if (e !is CancellationException) {
                onNetworkError(e)
            }
        } finally {
            setLoading(true)
        }
    }
}
