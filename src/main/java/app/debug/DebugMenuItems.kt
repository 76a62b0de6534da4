/*
 * Builds the entries of a debug menu, where each item pairs a label (and, in the main list, an
 * icon) with a lambda that receives a context when tapped. The interstitial set starts activities
 * directly. Most main entries open a fragment inside the holder activity by name, while others
 * share a stored value or change a preference. Both sets are rebuilt on every access, so nothing
 * is cached between menu displays.
 */
package app.debug

import android.content.Intent
import android.widget.Toast
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.timeline.util.ShareUtils
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.activity.EmailVerificationInterstitialActivity
import com.britezo.ovia.ui.activity.compliance.GeneralDataProcessingConsentInterstitialActivity
import com.britezo.ovia.ui.activity.hpeinterstitial.HpeInterstitialActivity
import com.britezo.ovia.ui.fragment.more.debug.DebugMenuIconItem
import com.britezo.ovia.ui.fragment.more.debug.DebugMenuItem
import com.britezo.ovia.utils.OviaIcons

object DebugMenuItems {
    /**
     * This is a getter, so every read creates fresh items; the four last entries differ only in
     * the integer passed to the start call.
     */
    val interstitialLinks
        get() = setOf(
            DebugMenuItem("Email verification") {
                it.startActivity(Intent(it, EmailVerificationInterstitialActivity::class.java))
            },
            DebugMenuItem("General Data Processing") {
                it.startActivity(Intent(it, GeneralDataProcessingConsentInterstitialActivity::class.java))
            },
            DebugMenuItem("HPE App Long") {
                HpeInterstitialActivity.start(it, 1)
            },
            DebugMenuItem("HPE App Short") {
                HpeInterstitialActivity.start(it, 2)
            },
            DebugMenuItem("HPE Ovia Long") {
                HpeInterstitialActivity.start(it, 3)
            },
            DebugMenuItem("HPE Ovia Short") {
                HpeInterstitialActivity.start(it, 4)
            }
        )

    /**
     * The preferences object is captured by the share and reset lambdas, so they read or write it
     * when tapped, not when the set is built.
     */
    fun getDebugMenuItems(config: AppPreferences) = setOf(
        DebugMenuIconItem("Interstitial previews", OviaIcons.EXPERIMENT) {
            // Fragments are named by plain strings that the compiler does not check against any
            // class, so renaming a fragment means updating these strings too.
            BaseFragmentHolderActivity.launch(it, "DebugInterstitialsFragment")
        },
        DebugMenuIconItem("Material 3 previews", OviaIcons.EXPERIMENT) {
            BaseFragmentHolderActivity.launch(it,
                "DebugMaterial3PreviewsFragment")
        },
        DebugMenuIconItem("App launch tracking", OviaIcons.APP_LAUNCH_TRACKER) {
            BaseFragmentHolderActivity.launch(it, "AppLaunchTrackerFragment")
        },
        DebugMenuIconItem("Share Firebase FCM token", OviaIcons.SHARE) {
            // Shares whatever value the preferences hold at the moment of the tap.
            ShareUtils.shareText(it, config.firebaseToken)
        },
        DebugMenuIconItem("Share Firebase install ID", OviaIcons.SHARE) {
            ShareUtils.shareText(it, config.firebaseInstallId)
        },
        DebugMenuIconItem("App info", OviaIcons.APP_INFO) {
            BaseFragmentHolderActivity.launch(it, "AppInfoFragment")
        },
        DebugMenuIconItem("Sentry", OviaIcons.SENTRY) {
            BaseFragmentHolderActivity.launch(it, "SentrySettingsFragment")
        },
        DebugMenuIconItem("Helpshift custom issue fields", OviaIcons.CHAT) {
            BaseFragmentHolderActivity.launch(
                it, "DebugHelpshiftIssueFieldsFragment"
            )
        },
        DebugMenuIconItem("Reset health connect sync timestamp", OviaIcons.SETTINGS) {
            config.setLastHealthConnectSyncTimestamp(-1L)
            Toast.makeText(it, "Success, relaunch the app!", Toast.LENGTH_LONG).show()
        },
        DebugMenuIconItem("Health events", OviaIcons.SYMPTOMS) {
            BaseFragmentHolderActivity.launch(it, "HealthEventsFragment")
        },
    )
}
