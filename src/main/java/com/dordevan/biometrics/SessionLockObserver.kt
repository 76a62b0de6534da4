package com.dordevan.biometrics

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.ui.activity.BaseActivity
import com.britezo.ovia.ui.activity.BaseSplashActivity

/**
 * Observes an activity's lifecycle to enforce session locking.
 *
 * On resume it launches [PinActivity] when PIN verification is required, and on start it
 * logs the user out once no PIN attempts remain.
 */
internal class SessionLockObserver(private val activity: BaseActivity) : DefaultLifecycleObserver {

    /**  Returns true if PIN authentication is required. */
    private val shouldRequirePin: Boolean
        get() = activity !is BaseSplashActivity &&
            activity !is PinActivity &&
            configuration.isPinSetAndUnverified

    /**
     * PinActivity is excluded in shouldRequirePin, so resuming the PIN screen itself never
     * launches another one on top of it.
     */
    override fun onResume(owner: LifecycleOwner) {
        if (shouldRequirePin) {
            val errorMessageId = 1
            PinActivity.start(activity, errorMessageId)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        // Runs on every start of any observed activity, splash included. Attempts are reset before
        // logout so the next session does not log out again right away.
        if (configuration.pinAttemptsRemaining < 1) {
            configuration.resetPinAttemptsRemaining()
            OviaApplication.instance.logout("unauthorized")
        }
    }

    private val configuration: AppPreferences
        get() = OviaApplication.instance.configuration
}
