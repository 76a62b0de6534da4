package com.britezo.ovia.ui.activity

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.analytics.Analytics

/**
 * An activity that can ask for a runtime permission on behalf of an interstitial (the location
 * permission prompt of the timeline). The launcher is registered as a field, before the activity
 * starts, as the result API requires; the answer is only logged, the location code reads the
 * granted state itself.
 */
abstract class PermissionActivity : BaseActivity() {

    val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                Analytics.logEvent("LocationPermissionAllowed")
            } else {
                Analytics.logEvent("LocationPermissionDenied")
            }
        }
}
