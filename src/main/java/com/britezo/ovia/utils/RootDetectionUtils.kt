package com.britezo.ovia.utils

import app.analytics.Analytics
import android.content.Context
import com.britezo.ovia.application.OviaApplication
import app.resources.AppDefaults
import rootcheck.RootChecker

/**
 * Checks if the current device is rooted.
 * Returns true if rooted, false otherwise or when the check is disabled.
 * The first detection is reported once as an analytics event.
 */
fun checkRootStatus(context: Context): Boolean {
    if (!AppDefaults.isRootCheckEnabled) {
        return false
    }
    val isRooted = RootChecker(context).apply {
        setLoggingEnabled(false) // Disable logging
    }
    val reasonBuilder = StringBuilder()

    if (isRooted.checkRootManagementApps()) appendReason(reasonBuilder, "rootManagementApps")
    if (isRooted.checkPotentiallyDangerousApps()) appendReason(reasonBuilder, "potentiallyDangerousApps")
    if (isRooted.checkBinary()) appendReason(reasonBuilder, "binary")
    if (isRooted.checkDangerousProps()) appendReason(reasonBuilder, "dangerousProps")
    if (isRooted.checkRwPaths()) appendReason(reasonBuilder, "rwPaths")
    if (isRooted.checkTestKeys()) appendReason(reasonBuilder, "testKeys")
    if (isRooted.checkSuExists()) appendReason(reasonBuilder, "suExists")
    if (isRooted.checkRootNative()) appendReason(reasonBuilder, "rootNative")
    if (isRooted.checkMagiskBinary()) appendReason(reasonBuilder, "magiskBinary")

    val reason = reasonBuilder.toString()
    val rooted = reason.isNotEmpty()

    val settings = OviaApplication.instance.settings
    if (rooted && !settings.isRootedStatusChecked) {
        settings.setRootedStatusChecked()
        Analytics.logEventWithProperty("UnsecuredDeviceDetected", "reason", reason)
    }
    return rooted
}

private fun appendReason(builder: StringBuilder, reason: String) {
    if (builder.isNotEmpty()) {
        builder.append(",")
    }
    builder.append(reason)
}
