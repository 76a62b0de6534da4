/*
 * Suspends while emitting the given time, which may be null, through SignalBus.emitLong.
 */
package com.dordevan.dlp

import app.tracking.SignalBus

internal suspend fun sendBroadcast(timeInMillis: Long?) {
    SignalBus.emitLong(timeInMillis)
}
