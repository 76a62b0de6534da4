/*
 * A timeline host that reports, for any view type, that it should show while the preferences hold
 * no app mode. attachActivity then starts the login interstitial activity from the given activity.
 */
package ui.nav

import android.app.Activity
import android.content.Intent
import com.britezo.fertility.ui.activities.OviaLoginInterstitialActivity
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.timeline.util.TimelineHost

class LoginInterstitialNavigator (
    private val config: AppPreferences,
): TimelineHost {

    override suspend fun shouldShow(viewType: Int): Boolean {
        return when(viewType) {
            else -> !config.hasAppMode()
        }
    }

    override fun attachActivity(activity: Activity) {

        activity.startActivity(
            Intent(
                activity,
                OviaLoginInterstitialActivity::class.java
            )
        )
    }
}
