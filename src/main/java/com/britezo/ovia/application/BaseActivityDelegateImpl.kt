/*
 * Shared lifecycle logic for a FragmentActivity. On start it clears user data for a low auth
 * state, and for eligible signed-in users it either fetches the last known device location or asks
 * for location permission through a dialog. A fetched location is sent to the API through
 * trackLocation when no recent location exists or a check is due; config's location-loading flag
 * is raised before the call and lowered by mStatusCallback. onCreate must run first, since it
 * fills the lateinit config and location client that every other path reads. The class is
 * abstract, and shouldRequestLocation is open for override.
 */
package com.britezo.ovia.application

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.text.SpannableString
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.britezo.ovia.R
import com.britezo.ovia.common.R as CommonR
import com.britezo.ovia.data.network.CallbackAdapter
import com.britezo.ovia.data.network.OviaCall
import com.britezo.ovia.data.network.OviaCallback
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.data.network.update.TrackLocationUpdate
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.ui.activity.BaseActivity
import com.britezo.ovia.ui.activity.NoLocationActivity
import com.britezo.ovia.ui.dialogs.InfoDialog
import com.britezo.ovia.utils.ErrorLogger

abstract class BaseActivityDelegateImpl(private val mActivity: FragmentActivity) :
    ActivityDelegate {
    lateinit var config: AppConfig
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Every outcome clears the loading flag set before the call; only a response whose isSuccess
     * is true records the current time as the last properties check.
     */
    private val mStatusCallback: OviaCallback<PropertiesStatus> =
        object : CallbackAdapter<PropertiesStatus>() {
            override fun onRequestCanceled() {
                config.setLocationLoading(false)
            }

            override fun onResponseFailed(restError: RestError) {
                config.setLocationLoading(false)
            }

            override fun onResponseSucceeded(propertiesStatus: PropertiesStatus) {
                config.setLocationLoading(false)
                if (propertiesStatus.isSuccess) {
                    config.setLastPropertiesCheck(System.currentTimeMillis())
                }
            }
        }

    protected val activity: FragmentActivity
        get() = mActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity)
        config = BaseApplication.getInstance().configuration
    }

    override fun onStart() {
        val authState: Int = config.getAuthState()
        // An auth state below 1, for example 0, wipes stored user data and logs an unauthorized
        // event, but the rest of onStart still runs.
        if (authState < 1) {
            config.clearUserData()
            BaseApplication.getInstance().logEvent("unauthorized")
        }
        // Location work runs only for activities that are not a LocationExemptActivity, for a
        // signed-in user with a complete profile, and while location is not disabled in config.
        if (activity !is LocationExemptActivity
            && config.isSignedIn
            && config.isProfileComplete
            && !config.isLocationDisabled()
        ) {
            if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                getLocation()
            } else if (!config.isPermissionDenied) {
                if (config.postalCode().isNullOrEmpty()
                    && !config.isPostalCodePrompted
                ) {
                    InfoDialog.Builder().apply {
                        setTitle(SpannableString(activity.getString(R.string.location_permission_title)))
                        setMessage(SpannableString(activity.getString(R.string.location_permission_message)))
                        setPositiveButtonText(R.string.location_permission_allow)
                        setPositiveAction {
                            config.setPostalCodePrompted(true)
                            requestLocationPermission()
                        }
                        setCancelable(false)
                        setNegativeButtonText(CommonR.string.cancel)
                    }.build().show(activity.supportFragmentManager, "POSTAL_CODE_TAG")
                }
            }
        }
        // These two steps run on every start, whatever the auth and location branches did.
        BaseApplication.getInstance().session.clear()
        ErrorLogger.log(activity.javaClass.simpleName)
    }

    private fun requestLocationPermission() {
        // The request time and the loading flag are set before the system permission dialog
        // appears.
        config.setLastLocationRequest(System.currentTimeMillis())
        config.setLocationLoading(true)
        // 6 is the request code of the fine location permission request
        ActivityCompat.requestPermissions(
            activity, arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION
            ), 6
        )
    }

    override fun getLocation() {
        try {
            // The completion listener is scoped to the activity, so Play Services removes it when
            // the activity stops; a SecurityException from missing permission is swallowed and
            // nothing is fetched.
            fusedLocationClient.lastLocation
                .addOnCompleteListener(activity) { task: Task<Location> ->
                    onLocationResult(
                        this,
                        task
                    )
                }
        } catch (e: SecurityException) {
            //do nothing
        }
    }

    override fun onResume() {}
    override fun onPause() {}
    override fun onStop() {

    }

    override fun onDestroy() {
    }

    override fun onSaveInstanceState(outState: Bundle) {}

    companion object {
        private fun onLocationResult(
            activityDelegate: BaseActivityDelegateImpl,
            task: Task<Location>
        ) {
            // Proceeds only with a successful, non-null last location, and only when config has no
            // recent location or reports that a check is due; otherwise the result is dropped.
            if (task.isSuccessful && task.result != null
                && (!activityDelegate.config.hasRecentLocation() || activityDelegate.config.isLocationCheckDue())
            ) {
                val location = task.result
                activityDelegate.config.setLastLocationRequest(System.currentTimeMillis())
                activityDelegate.config.setLocationLoading(true)
                // The activity must be a BaseActivity or the cast below throws ClassCastException;
                // startApiCall receives the call whose result goes to mStatusCallback.
                val call: OviaCall<PropertiesStatus> = BaseApplication.getInstance().api
                    .trackLocation(TrackLocationUpdate(location), activityDelegate.mStatusCallback)
                (activityDelegate.activity as BaseActivity).startApiCall(call)
            }
        }
    }

    open fun shouldRequestLocation(): Boolean {
        // Returns true only for an activity that is not a NoLocationActivity while location is
        // disabled in config.
        return (activity !is NoLocationActivity
                && config.isLocationDisabled())
    }
}
