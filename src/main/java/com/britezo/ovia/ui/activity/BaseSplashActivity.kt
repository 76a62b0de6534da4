/*
 * Splash screen base that checks the device can run the app on each start before routing onward.
 * onStart first requires an available AES key and an up-to-date security provider, and shows a
 * dialog that finishes the activity when either check fails. Logged-in users then wait a minimum
 * time and pass through handleLaunchIntent, which either opens a deeplink extra or asks the server
 * for data point 313 to choose between onboarding and the main screen. Logged-out users have the
 * install referrer read for an enterprise invite token and, after the same delay, reach
 * navigateToNextScreen. Subclasses supply the main intent and three abstract hooks.
 */
package com.britezo.ovia.ui.activity

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.analytics.Analytics
import resources.StringRes
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.ui.dialogs.OviaAlertDialog
import com.britezo.ovia.utils.CrashReporter
import com.britezo.ovia.utils.UriUtils
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import ui.dialog.DialogCallback
import android.os.RemoteException

abstract class BaseSplashActivity : BaseActivity() {
    companion object {
        /**
         * Milliseconds both launch paths wait before moving on, so the splash stays visible for at
         * least this long.
         */
        private const val MIN_TIME_ON_SPLASH = 1000L
        private const val REFERRER_ENTERPRISE_TOKEN = "inviteToken"
        private const val REFERRER_ENTERPRISE_DEEPLINK_TOKEN = "deep_link_sub7"
    }

    @Inject
    lateinit var oviaConfig: AppPreferences

    @Inject
    lateinit var restService: OviaRestService

    private lateinit var referrerClient: InstallReferrerClient

    /**
     * True between onStart or onResume and the next onPause or onStop; only the logged-out delayed
     * navigation reads it.
     */
    private var resumed = false

    protected abstract val createMainIntent: Intent

    protected abstract fun prepareMainFlow()

    /**
     * Connects to the install referrer service and, on an OK setup, parses the referrer string and
     * stores an enterprise invite token when one is present.
     */
    private fun startInstallReferrer() {
        referrerClient = InstallReferrerClient.newBuilder(this).build()
        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        if (referrerClient.isReady) {
                            val referrerDetails = referrerClient.installReferrer
                            // A null referrer becomes an empty string so the parser always gets a
                            // string.
                            val referrerUrl = referrerDetails.installReferrer ?: ""
                            Timber.d("AppsFlyer referrer URL: $referrerUrl")
                            val referrerParams = UriUtils.parseReferrer(referrerUrl)
                            // inviteToken takes precedence over deep_link_sub7 when both are
                            // present; if neither key exists, nothing is stored.
                            if (referrerParams.containsKey(REFERRER_ENTERPRISE_TOKEN)) {
                                oviaConfig.setEnterpriseInviteToken(referrerParams[REFERRER_ENTERPRISE_TOKEN])
                            } else if (referrerParams.containsKey(REFERRER_ENTERPRISE_DEEPLINK_TOKEN)) {
                                oviaConfig.setEnterpriseInviteToken(referrerParams[REFERRER_ENTERPRISE_DEEPLINK_TOKEN])
                            }
                        }
                    } catch (e: RemoteException) {
                        // Referrer failures are only logged, and the logged-out navigation does
                        // not wait for this work.
                        Timber.d(e)
                    } catch (e: IllegalStateException) {
                        Timber.d(e)
                    }
                }
                // Runs after every setup result, including non-OK codes, so the connection is
                // closed once the callback has fired.
                referrerClient.endConnection()
            }

            override fun onInstallReferrerServiceDisconnected() {
            }
        })
    }

    /**
     * Returns true only when the provider installs or is already current; otherwise it shows one
     * of two dialogs and returns false, which makes onStart stop.
     */
    private fun installProviderIfNeeded(): Boolean {
        try {
            ProviderInstaller.installIfNeeded(this)
            return true
        } catch (ev: GooglePlayServicesNotAvailableException) {
            showUnsupportedDialog()
        } catch (err: GooglePlayServicesRepairableException) {
            val status = err.connectionStatusCode
            GoogleApiAvailability.getInstance()
                .showErrorDialogFragment(this, status, 1001)
        }
        return false
    }

    private fun handleLaunchIntent(launchIntent: Intent?) {
        OviaApplication.instance.isAdsEnabled
        if (launchIntent != null) {
            val bundle = launchIntent.extras
            // A deeplink extra skips the server check: it opens in the application's activity
            // class, with null data if the extra holds no string.
            if (bundle != null && bundle.containsKey("deeplink")) {
                val deeplink = launchIntent.extras?.getString("deeplink")
                val intent = Intent(this, OviaApplication.instance.activityClass)
                intent.data = deeplink?.let { Uri.parse(it) }
                startActivity(intent)
                return
            }
        }
        lifecycleScope.launch {
            try {
                // Runs in lifecycleScope, so the request is cancelled if the activity is
                // destroyed.
                val response = restService.getLatestValueCoroutine("313")
                if (response.isSuccessful) {
                    // If any link in this chain is null, the !! throws, and the catch below opens
                    // the main screen.
                    val postDate = response.body()?.get(0)?.data?.get(0)?.intValue!!
                    // A latest value of 2 for data point 313 sends the user to onboarding
                    if (postDate == 2) {
                        triggerOnboarding()
                    } else {
                        prepareMainFlow()
                        startActivity(createMainIntent)
                    }
                } else {
                    // A non-successful response opens the main screen without calling
                    // prepareMainFlow.
                    startActivity(createMainIntent)
                }
            } catch (error: Exception) {
                Timber.e(error)
                CrashReporter.report(error)
                startActivity(createMainIntent)
            }
        }
    }

    abstract fun navigateToNextScreen()
    abstract fun triggerOnboarding()

    /**
     * The listener finishes the activity on both show and hide, so the splash cannot proceed once
     * this dialog appears.
     */
    private fun showUnsupportedDialog() {
        val gpsDialog = OviaAlertDialog.Builder()
            .setMessage(getString(StringRes.UNSUPPORTED_DEVICE_MESSAGE))
            .showAlertMode()
            .setListener(object : DialogCallback {
                override fun onShow() {
                    finish()
                }

                override fun onHide() {
                    finish()
                }
            })
            .build()
        gpsDialog.show(supportFragmentManager)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onStart() {
        super.onStart()
        resumed = true
        // A missing AES key ends the flow before provider installation is attempted.
        if (!oviaConfig.isAesKeyAvailable) {
            showUnsupportedDialog()
            Analytics.logEvent("DebugUnsupportedEncryption")
            return
        }
        if (!installProviderIfNeeded()) {
            return
        }
        if (oviaConfig.isUserLoggedIn) {
            lifecycleScope.launch {
                delay(MIN_TIME_ON_SPLASH)
                // Skipped once the activity is stopped: onStart runs this again when it comes back.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    handleLaunchIntent(intent)
                }
            }
        } else {
            // The referrer lookup runs alongside the delay below, and navigation does not wait for
            // it.
            startInstallReferrer()
            lifecycleScope.launch {
                delay(MIN_TIME_ON_SPLASH)
                // Unlike the logged-in branch, this checks the resumed flag, so a splash that was
                // paused or stopped during the delay skips navigation until onStart runs again.
                if (resumed) {
                    navigateToNextScreen()
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        resumed = false
    }
}
