package com.britezo.ovia.data.utils

import android.os.Handler
import android.os.Looper

/**
 * Runs work on the main thread or on a given handler's thread.
 */
object ThreadUtils {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Runs at once when already on the main thread, otherwise posts to it.
     */
    @JvmStatic
    fun runOnMainThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }

    @JvmStatic
    fun runOnHandler(runnable: Runnable, handler: Handler) {
        handler.post(runnable)
    }
}
