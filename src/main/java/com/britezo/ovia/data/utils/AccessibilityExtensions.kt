/*
 * These are accessibility helpers. One sends a spoken announcement, one checks whether spoken
 * feedback with touch exploration is active, and one turns that check into a Flow. The Flow reruns
 * the full check whenever the accessibility state or the touch-exploration state changes, and it
 * removes its listeners when collection stops.
 */
package com.britezo.ovia.data.utils

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.os.Build
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun AccessibilityManager.announceToAccessibility(message: String): Unit = with(this) {
    // When accessibility is off, no event is built or sent.
    if (!isEnabled) return@with

    // On API 33 and later the event comes from AccessibilityEventFactory. Older versions use the
    // deprecated obtain call.
    val event = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        AccessibilityEventFactory.create(AccessibilityEvent.TYPE_ANNOUNCEMENT)
    } else {
        @Suppress("DEPRECATION")
        AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
    }
    // This text is what an announcement-capable service reads aloud.
    event.text.add(message)

    sendAccessibilityEvent(event)
}

/**
 * All three conditions must hold: accessibility is enabled, touch exploration is on, and at least
 * one enabled service gives spoken feedback. A null context or a missing system service gives
 * false.
 */
fun isTalkBackEnabled(context: Context?): Boolean {
    if (context == null) return false
    val accessibilityManager =
        context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
    return accessibilityManager?.isEnabled == true &&
        accessibilityManager.isTouchExplorationEnabled &&
        accessibilityManager
            .getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN)
            .isNotEmpty()
}

fun Context.isTalkBackEnabledFlow(): Flow<Boolean> = callbackFlow {
    val manager =
        this@isTalkBackEnabledFlow.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager

    // Each listener ignores its callback's own boolean and reruns the combined check, because
    // either state change can flip the result.
    val stateListener = AccessibilityManager.AccessibilityStateChangeListener {
        // When accessibility state changes, emit the new TalkBack state
        trySend(isTalkBackEnabled(this@isTalkBackEnabledFlow))
    }

    val touchListener = AccessibilityManager.TouchExplorationStateChangeListener {
        // When Touch Exploration state changes, emit the new TalkBack state
        trySend(isTalkBackEnabled(this@isTalkBackEnabledFlow))
    }

    manager?.addAccessibilityStateChangeListener(stateListener)
    manager?.addTouchExplorationStateChangeListener(touchListener)

    // The current state is sent once up front, so collectors get a value before any change occurs.
    trySend(isTalkBackEnabled(this@isTalkBackEnabledFlow))

    // This suspends until the collector cancels. It then unregisters both listeners. If the
    // manager is null, the flow emits only the initial false and stays open.
    awaitClose {
        // Clean up listeners
        manager?.removeAccessibilityStateChangeListener(stateListener)
        manager?.removeTouchExplorationStateChangeListener(touchListener)
    }
}
