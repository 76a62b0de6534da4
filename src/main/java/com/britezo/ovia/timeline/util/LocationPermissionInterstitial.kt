/*
 * Decides whether to prompt for coarse location permission on the timeline, and shows the prompt
 * as a dialog. shouldShow returns true only when permission is not granted, the launch count is at
 * least 2, and no zip code was entered or skipped. attachActivity shows the dialog only on a
 * PermissionActivity, whose launcher performs the system request.
 */
package com.britezo.ovia.timeline.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.text.SpannableString
import com.britezo.ovia.ui.activity.PermissionActivity
import config.Config
import resources.R
import ui.dialog.MessageDialogFragment

class LocationPermissionInterstitial(
    private val config: Config,
    private val androidHelper: AndroidHelper
) : TimelineHost {

    override suspend fun shouldShow(screen: Int): Boolean {
        val hasPermission = androidHelper.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        // Example: with launchCount 1 this returns false even when permission is missing.
        if (hasPermission || config.launchCount < 2) {
            return false
        }
        // An empty zip code that was not skipped leaves the prompt eligible.
        val hasUserProvidedZipCode = config.zipCode.isNotEmpty() || config.isZipCodeSkipped
        return !hasUserProvidedZipCode
    }

    override fun attachActivity(activity: Activity) {
        if (activity is PermissionActivity) {
            // Cancelling only marks the interstitial shown; it records no time and no request
            // flag.
            val dialogBuilder = MessageDialogFragment.Builder(
                okButtonText = R.string.location_permission_button,
                cancelListener = {
                    config.setInterstitialShown(true)
                }
            )
            dialogBuilder.setTitleTextString(SpannableString(activity.getString(R.string.location_permission_title)))
            dialogBuilder.setMessageTextString(SpannableString(activity.getString(R.string.location_permission_message)))
            // The flags are saved before the launch, so they persist whatever the user answers in
            // the system prompt.
            dialogBuilder.setOkAction {
                config.setInterstitialShown(true)
                config.setLastInterstitialTime(System.currentTimeMillis())
                config.setLocationPermissionRequested(true)
                activity.permissionLauncher.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
            }

            dialogBuilder.setImageId(R.drawable.location_permission_icon)
            // Non-cancelable means back presses and outside taps do not dismiss it.
            dialogBuilder.build().apply { isCancelable = false }
                .show(activity.supportFragmentManager, "LOCATION_PERMISSION_TAG")
        }
    }
}
