/*
 * Shows a Compose interstitial that asks the user to verify the stored email address, and logs a
 * display event each time it starts. Each of its four actions logs the same closed event with its
 * own selection value and then finishes the activity, after first launching personal info, the
 * email verification fragment or a support link where that action calls for it.
 */
package com.britezo.ovia.ui.activity

import android.content.Context
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import app.analytics.Analytics
import com.britezo.ovia.theme.AppTheme
import app.ui.applyDefaultSystemBars
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.ui.fragment.settings.emailverification.EmailVerificationFragment
import com.britezo.ovia.utils.UriUtils
import javax.inject.Inject

class EmailVerificationInterstitialActivity : InjectableActivity() {
    @Inject
    lateinit var config: AppPreferences

    /**
     * Injected function that opens the personal info screen from the given context.
     */
    @Inject
    lateinit var launchPersonalInfo: (Context) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyDefaultSystemBars()
        setContent {
            renderContent()
        }
    }

    /**
     * Logged in onStart rather than onCreate, so the event fires again whenever the activity
     * returns to the foreground.
     */
    override fun onStart() {
        super.onStart()
        Analytics.logEvent("EmailVerif_waived_InterstitialDisplayed")
    }

    @Composable
    private fun renderContent() =
        AppTheme {
            RenderScreen()
        }

    @Composable
    private fun RenderScreen() {
        InterstitialScreen(
            email = config.getUserEmail(),
            onChangeEmailClick = ::onSettingsClicked,
            onPrimaryClick = ::onVerifyClicked,
            onSecondaryClick = ::onLaterClicked,
            onLinkClick = ::onSupportClicked
        )
    }

    private fun onSettingsClicked() {
        launchPersonalInfo.invoke(this)
        logClosed("settings")
    }

    private fun onVerifyClicked() {
        BaseFragmentHolderActivity.launchWithArguments(
            this,
            "EmailVerificationFragment",
            EmailVerificationFragment.createArguments(true, 2)
        )
        logClosed("email verification")
    }

    /**
     * "Later" starts nothing and only logs and closes the interstitial.
     */
    private fun onLaterClicked() {
        logClosed("later")
    }

    private fun onSupportClicked(link: String) {
        UriUtils.openUrl(this, link)
        logClosed("support")
    }

    /**
     * finish runs after logging, so any screen an action launched is already started when the
     * interstitial closes.
     */
    private fun logClosed(selection: String) {
        Analytics.logEventWithProperty(
            "EmailVerif_waived_InterstitialClosed",
            "selection",
            selection
        )
        finish()
    }
}
