/*
 * Holds a screen's UI state and a progress event in two state flows, each shown read-only under
 * two names. Subclasses run work through safeLaunch or safeNetworkCall, which log caught
 * exceptions and pass them to onError. onError turns them into an error state plus a crash report.
 * By default safeLaunch clears the state to Empty before launching.
 */
package com.britezo.ovia.viewmodel

import androidx.lifecycle.ViewModel
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.utils.CrashReporter
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

abstract class AbstractViewModel(defaultState: UiState = UiState.Empty) : ViewModel() {

    protected val mutableState = MutableStateFlow(defaultState)

    /**
     * Both uiState and state point at mutableState, so a write shows in either.
     */
    val uiState: StateFlow<UiState> = mutableState

    val state: StateFlow<UiState> = mutableState

    protected val mutableProgress = MutableStateFlow<ViewEvent>(ViewEvent.GoneEvent)

    val progressEvents: StateFlow<ViewEvent> = mutableProgress

    val progress: StateFlow<ViewEvent> = mutableProgress

    fun resetProgress() {
        mutableProgress.value = ViewEvent.GoneEvent
    }

    // Moves an empty state to the default success state; other states are left untouched.
    protected fun startLoading() {
        if (uiState.value == UiState.Empty) {
            mutableState.value = UiState.Success(DefaultViewModelState.DEFAULT_INSTANCE)
        }
    }

    /**
     * Runs [onStart], then launches [call] in this scope, routing failures to [onError]
     * and always running [cleanup] when the call ends.
     */
    protected fun CoroutineScope.safeLaunch(
        context: CoroutineContext = EmptyCoroutineContext,
        onStart: (() -> Unit)? = ::progressIndicator,
        typeOfError: BaseErrorType? = null,
        onError: ((Exception, BaseErrorType?) -> Unit)
                = ::onError,
        cleanup: (() -> Unit)? = null,
        call: suspend () -> Unit
    ) = onStart?.invoke().let {
        // onStart has already run synchronously here, before the coroutine starts; the launched
        // Job is returned.
        launch(context) {
            try {
                call()
            } catch (e: CancellationException) {
                // Caught ahead of Exception so cancellation is only logged and never turned into
                // an error state; cleanup still runs.
                Timber.d("CancellationException is caught")
            } catch (e: Exception) {
                Timber.e(e)
                onError(e, typeOfError)
            } finally {
                cleanup?.invoke()
            }
        }
    }

    /**
     * Open; it is safeLaunch's default handler and the one safeNetworkCall always calls, so an
     * override changes both.
     */
    protected open fun onError(e: Exception, typeOfError: BaseErrorType? = null) {
        mutableState.value = UiState.Error(RestError(e), typeOfError)
        CrashReporter.report(e)
    }

    private fun progressIndicator() {
        mutableState.value = UiState.Empty
    }

    /**
     * Runs in the caller's coroutine with no start or cleanup hooks, and always passes a null
     * error type.
     */
    protected suspend fun safeNetworkCall(call: suspend () -> Unit) {
        try {
            call()
        } catch (e: CancellationException) {
            Timber.d("CancellationException is caught")
        } catch (e: Exception) {
            Timber.e(e)
            onError(e, null)
        }
    }
}
