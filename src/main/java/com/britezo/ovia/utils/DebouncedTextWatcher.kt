/*
 * Debounces text edits. Each afterTextChanged cancels any pending delivery and schedules the
 * current text, so onDebouncedText runs only after delayMillis pass with no further change. A
 * lazily created Handler carries the text in a message Bundle and calls back into the watcher.
 */
package com.britezo.ovia.utils

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher that reports the text only once it stays unchanged for [delayMillis]
 */
abstract class DebouncedTextWatcher(private val delayMillis: Long = 500) : TextWatcher {

    private lateinit var delayedHandler: DelayHandler

    override fun beforeTextChanged(
        s: CharSequence?, start: Int, count: Int, after: Int
    ) = Unit

    override fun afterTextChanged(s: Editable?) {

        // The Handler is created on the first edit, so it binds to the looper of the thread that
        // delivers text events.
        if (!::delayedHandler.isInitialized) {
            delayedHandler = DelayHandler(this)
        }

        // Removing the pending message restarts the delay. For example, with a 500 ms delay, edits
        // at 0 and 300 ms deliver once, at 800 ms.
        delayedHandler.removeMessages(DelayHandler.SEND_EVENT_MESSAGE_ID)
        val msg = delayedHandler.obtainMessage(DelayHandler.SEND_EVENT_MESSAGE_ID)
        msg.data = Bundle().apply { putString(DelayHandler.USER_TEXT_KEY, s.toString()) }
        delayedHandler.sendMessageDelayed(msg, delayMillis)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    abstract fun onDebouncedText(text: String)

    /**
     * Handler that delivers the delayed text to the watcher
     */
    private class DelayHandler(private val watcher: DebouncedTextWatcher) : Handler() {

        companion object Factory {
            const val USER_TEXT_KEY = "USER_TEXT"
            const val SEND_EVENT_MESSAGE_ID = 101
        }

        override fun handleMessage(msg: Message) {
            if (msg.data == null) {
                return
            }

            val text = msg.data.getString(USER_TEXT_KEY) ?: ""

            watcher.onDebouncedText(text)
        }
    }
}
