@file:JvmName("CountUpTimers")

package com.britezo.ovia.utils

import android.os.Looper

fun androidCountUpTimer(debug: Boolean = true): AndroidCountUpTimer {
    val timer = AndroidCountUpTimer {
        System.currentTimeMillis() //Returns time as long
    }
    // Looper.prepare() throws on a thread that already has one, so prepare only if absent.
    if (Looper.myLooper() == null) {
        Looper.prepare() //Initializes the Looper
    }
    if (debug) {
        timer.setTickListener(DebugTickListener(timer))
    }
    return timer
}
