package com.britezo.ovia.timeline.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.text.SpannableString
import com.britezo.ovia.ui.activity.PermissionActivity
import com.britezo.ovia.ui.dialogs.InfoDialog
import config.Config
import resources.R

class LocationPermissionInterstitial(
    private val config: Config,
    private val androidHelper: AndroidHelper
) : Interstitial {

    /**
     * Shown only when coarse location is not granted, from the second launch on, and no zip code
     * has been given or skipped.
     */
    override suspend fun shouldShowInterstitial(delta: Int): Boolean {
        val hasPermission = androidHelper.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        if (hasPermission || config.launchCount < 2) {
            return false
        }
        val hasUserProvidedZipCode = config.zipCode.isNotEmpty() || config.isZipCodeSkipped
        return !hasUserProvidedZipCode
    }

    override fun show(activity: Activity) {
        // Other activities show nothing, since the request needs PermissionActivity's
        // permissionLauncher.
        if (activity is PermissionActivity) {
            val dialogBuilder = InfoDialog.Builder()
            dialogBuilder.setTitle(SpannableString(activity.getString(R.string.location_permission_title)))
            dialogBuilder.setMessage(SpannableString(activity.getString(R.string.location_permission_message)))
            dialogBuilder.setPositiveButtonText(R.string.location_permission_button)
            dialogBuilder.setPositiveAction {
                // The shown state and time are saved before the system prompt opens.
                config.setInterstitialShown(true)
                config.setLastInterstitialTime(System.currentTimeMillis())
                config.setLocationPermissionRequested(true)
                activity.permissionLauncher.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
            }

            dialogBuilder.setNegativeAction {
                // Declining saves neither the time nor the requested flag.
                config.setInterstitialShown(true)
            }

            // Not cancelable, so one of the two actions always records the shown state.
            dialogBuilder.setCancelable(false)
            dialogBuilder.setIcon(R.drawable.location_permission_icon)
            dialogBuilder.build().show(activity.supportFragmentManager, "LOCATION_PERMISSION_TAG")
        }
    }
}
