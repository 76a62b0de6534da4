/*
 * Decides whether the device is rooted by running nine RootBeer checks and joining the names of
 * those that fire into a comma-separated reason; any single hit counts as rooted. The application
 * settings flag is tested before the event is logged and set just before it, so the event goes out
 * only while the flag is still unset. The AppDefaults switch is checked first, so when it is off
 * no RootBeer is built and settings and analytics are never touched.
 */
package com.britezo.ovia.utils

import app.analytics.Analytics
import android.content.Context
import com.britezo.ovia.application.OviaApplication
import app.resources.AppDefaults
import com.scottyab.rootbeer.RootBeer

/**
 * Checks if the current device is rooted.
 * Returns true if rooted, false otherwise or when the check is disabled.
 * The first detection is reported once as an analytics event.
 */
object RootDetectionUtils {
@JvmStatic
fun checkRootStatus(context: Context): Boolean {
    if (!AppDefaults.isRootCheckEnabled) {
        return false
    }
    val isRooted = RootBeer(context).apply {
        setLogging(false) // Disable logging
    }
    val reasonBuilder = StringBuilder()

    if (isRooted.detectRootManagementApps()) appendReason(reasonBuilder, "rootManagementApps")
    if (isRooted.detectPotentiallyDangerousApps()) appendReason(reasonBuilder, "potentiallyDangerousApps")
    if (isRooted.checkForSuBinary()) appendReason(reasonBuilder, "binary")
    if (isRooted.checkForDangerousProps()) appendReason(reasonBuilder, "dangerousProps")
    if (isRooted.checkForRWPaths()) appendReason(reasonBuilder, "rwPaths")
    if (isRooted.detectTestKeys()) appendReason(reasonBuilder, "testKeys")
    if (isRooted.checkSuExists()) appendReason(reasonBuilder, "suExists")
    if (isRooted.checkForRootNative()) appendReason(reasonBuilder, "rootNative")
    if (isRooted.checkForMagiskBinary()) appendReason(reasonBuilder, "magiskBinary")

    val reason = reasonBuilder.toString()
    // Rooted exactly when at least one check appended a name. For example, if only the su-binary
    // and test-keys checks fire, the reason is "binary,testKeys".
    val rooted = reason.isNotEmpty()

    val settings = OviaApplication.instance.settings
    if (rooted && !settings.isRootedStatusChecked) {
        settings.setRootedStatusChecked()
        Analytics.logEventWithProperty("UnsecuredDeviceDetected", "reason", reason)
    }
    return rooted
}

/**
 * A comma goes only between names, so the reason never starts or ends with one.
 */
private fun appendReason(builder: StringBuilder, reason: String) {
    if (builder.isNotEmpty()) {
        builder.append(",")
    }
    builder.append(reason)
}
}
