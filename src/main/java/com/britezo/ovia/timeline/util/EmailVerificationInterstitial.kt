/*
 * Launches the email verification interstitial screen as a timeline host, and reports it should
 * show only when the stored verification status equals 3, whatever screen is passed.
 */
package com.britezo.ovia.timeline.util

import android.app.Activity
import android.content.Intent
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.ui.activity.EmailVerificationInterstitialActivity

class EmailVerificationInterstitial(
    private val config: AppPreferences
) : TimelineHost {

    override fun attachActivity(activity: Activity) {
        activity.startActivity(
            Intent(activity, EmailVerificationInterstitialActivity::class.java)
        )
    }

    override suspend fun shouldShow(screen: Int): Boolean {
        return config.emailVerificationStatus == 3
    }
}
