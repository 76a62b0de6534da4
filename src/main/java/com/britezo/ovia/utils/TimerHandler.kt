package com.britezo.ovia.utils

import android.os.Handler
import android.os.Message
import java.lang.ref.WeakReference

/**
 * Sends tick callbacks once per second for an ElapsedTimer, acting as its Playback control. It
 * holds the timer weakly, so pending messages do not keep the timer alive.
 */
internal class TimerHandler(timer: ElapsedTimer) : Handler(), Playback {

    private val timer = WeakReference(timer)

    override fun handleMessage(msg: Message) {
        val timer = timer.get() ?: return
        val elapsed = timer.getElapsed((System.currentTimeMillis()))
        timer.tickListener?.onTick(elapsed)

        // Keep ticking while the timer is playing
        if (timer.state == 1) {
            // Reschedules only while state is 1, the timer's playing value, so pausing or
            // resetting ends the loop.
            sendMessageDelayed(Message.obtain(this, MSG_ADVANCE), 1000)

        }
    }

    override fun pause() {
        // An immediate tick shows listeners the frozen paused time.
        sendMessage(Message.obtain(this, MSG_ADVANCE))
    }

    override fun run() {
        removeMessages(MSG_ADVANCE)
        sendMessageDelayed(Message.obtain(this, MSG_ADVANCE), 1000)
    }

    override fun stop() {
        removeMessages(MSG_ADVANCE)
    }

    companion object Factory {
        const val MSG_ADVANCE = 3
    }
}
