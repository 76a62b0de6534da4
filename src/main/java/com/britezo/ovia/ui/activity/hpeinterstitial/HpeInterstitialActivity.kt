/*
 * Shows one of four health-plan interstitial screens, chosen by an integer version in the
 * launching intent, and logs what the user does there. onCreate reads the version, then styles the
 * system bars, then composes the matching screen. The screen's two callbacks either pass a key to
 * the injected launchHealthPlan lambda or log a remind-later event and finish. onResume logs a
 * display event, and both setTheme overrides force one fixed theme.
 */
package com.britezo.ovia.ui.activity.hpeinterstitial

import app.analytics.Analytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.britezo.ovia.application.AppPreferences
import javax.inject.Inject
import app.resources.StyleIds
import com.britezo.ovia.theme.AppTheme
import app.ui.applyDefaultSystemBars

class HpeInterstitialActivity : HpeInterstitialBaseActivity() {

    /**
     * Starts at 1 and is replaced in onCreate before setContent runs. The launch key, the
     * analytics type and the composed screen all read it.
     */
    private var version: Int = 1

    @Inject
    lateinit var launchHealthPlan: (Activity, String) -> Unit

    @Inject
    lateinit var config: AppPreferences

    private fun launchInterstitial() {
        // Maps the version to the key passed along with this activity. For example, version 2
        // passes interstitial_app_short, and any value outside 1 to 4 takes the else branch.
        launchHealthPlan.invoke(
            this,
            when(version) {
                1 -> "interstitial_app_long"
                2 -> "interstitial_app_short"
                3 -> "interstitial_ovia_long"
                4 -> "interstitial_ovia_pop_up"
                else -> ""
            }
        )
    }

    /**
     * Uses the same 1 to 4 mapping as launchInterstitial without the interstitial_ prefix. The
     * result is the type property on both analytics events.
     */
    private fun interstitialType(): String = when(version) {
        1 -> "app_long"
        2 -> "app_short"
        3 -> "ovia_long"
        4 -> "ovia_pop_up"
        else -> ""
    }

    private fun remindLater() {
        Analytics.logEventWithProperty(
            eventName = "HPERemindLater",
            property = "type",
            value = interstitialType()
        )
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the extra is missing, version is 1, the app-branded long screen.
        version = intent.getIntExtra(ARG_VERSION, 1)

        // Only the version 4 pop-up draws edge to edge: a transparent status bar with light icons,
        // and a navigation bar with a white scrim that turns black in dark mode.
        if (version == 4)
            enableEdgeToEdge(
                SystemBarStyle.dark(Color.TRANSPARENT),
                SystemBarStyle.light(Color.WHITE, Color.BLACK)
            )
        else
            applyDefaultSystemBars()

        setContent {
            AppTheme {
                // A version outside 1 to 4 still shows the app-branded long screen, but its launch
                // key and analytics type come from the else branches above.
                when(version) {
                    1 -> AppBrandedLongHpeInterstitial(
                        onCompleteProfile = { launchInterstitial() },
                        onRemindLater = { remindLater() }
                    )
                    2 -> AppBrandedShortHpeInterstitial(
                        onCompleteProfile = { launchInterstitial() },
                        onRemindLater = { remindLater() }
                    )
                    3 -> OviaBrandedLongHpeInterstitial(
                        onCompleteProfile = { launchInterstitial() },
                        onRemindLater = { remindLater() }
                    )
                    4 -> OviaBrandedShortHpeInterstitial(
                        onCompleteProfile = { launchInterstitial() },
                        onRemindLater = { remindLater() }
                    )
                    else -> AppBrandedLongHpeInterstitial(
                        onCompleteProfile = { launchInterstitial() },
                        onRemindLater = { remindLater() }
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back from launchHealthPlan or from the background logs
        // another display.
        Analytics.logEventWithProperty(
            eventName = "HPEInterstitialDisplayed",
            property = "type",
            value = interstitialType()
        )

        // At 10 or more stored shows, each resume also logs the complete event; at 9 it does not.
        if (config.hpeInterstitialShows >= 10)
            Analytics.logEvent("HPEInterstitialComplete")
    }

    /**
     * Both overloads ignore the requested theme and apply StyleIds.hpeInterstitialTheme instead.
     */
    override fun setTheme(theme: Resources.Theme?) {
        super.setTheme(StyleIds.hpeInterstitialTheme)
    }

    override fun setTheme(resId: Int) {
        super.setTheme(StyleIds.hpeInterstitialTheme)
    }

    companion object {

        fun start(
            context: Context,
            version: Int
        ) {
            val intent = Intent(context, HpeInterstitialActivity::class.java).apply {
                putExtra(ARG_VERSION, version)
            }
            context.startActivity(intent)
        }

        private const val ARG_VERSION = "arg_version"
    }
}
