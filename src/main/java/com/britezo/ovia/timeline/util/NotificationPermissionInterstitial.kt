/*
 * Prompts for the notification permission from the timeline when the device runs API 33 or later,
 * the permission is not granted, the app has launched at least twice and no prompt was recorded.
 */
package com.britezo.ovia.timeline.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.ui.activity.BaseActivity

class NotificationPermissionInterstitial(
    private val config: AppPreferences,
    private val androidHelper: AndroidHelper
) : TimelineHost {

    override fun attachActivity(activity: Activity) {
        // Other activity types get no prompt, and nothing is recorded here.
        if (activity is BaseActivity) {
            activity.requestPushPermission()
        }
    }

    override suspend fun shouldShow(screen: Int): Boolean {
        return androidHelper.getSdkVersion() >= Build.VERSION_CODES.TIRAMISU &&
                androidHelper.checkPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED &&
                config.appLaunchCount >= 2 && !config.isNotificationPermissionPrompted
    }
}
