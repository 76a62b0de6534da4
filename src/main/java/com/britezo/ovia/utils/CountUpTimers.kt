@file:JvmName("CountUpTimers")

package com.britezo.ovia.utils

import android.os.Looper

fun createTickerWithDefaults(debug: Boolean = true): ElapsedTimer {
    val timer = ElapsedTimer {
        System.currentTimeMillis() //Returns time as long
    }
    // Looper.prepare() throws on a thread that already has one, so prepare only if absent.
    if (Looper.myLooper() == null) {
        Looper.prepare() //Initializes the Looper
    }
    if (debug) {
        timer.tickListener = DebugTickListener(timer)
    }
    // Ticks come from a handler on this thread's looper, so the looper must exist first.
    timer.control = TimerHandler(timer)
    return timer
}
