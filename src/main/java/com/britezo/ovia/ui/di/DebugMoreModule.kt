/*
 * Builds two fixed sets of debug rows: each pairs a label (and, for the first set, an icon) with a
 * click lambda. The lambda's argument serves as an Android Context, used to open a screen or share
 * a value. Fragments are opened by passing a name string to
 * BaseFragmentHolderActivity.startFragment, and the object keeps no state of its own.
 */
package com.britezo.ovia.ui.di

import android.content.Intent
import com.britezo.ovia.timeline.util.ShareUtils
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.activity.compliance.GeneralDataProcessingConsentInterstitialActivity
import com.britezo.ovia.ui.activity.hpeinterstitial.HpeInterstitialActivity
import com.britezo.ovia.ui.fragment.more.debug.DebugInterstitialPreviewItem
import com.britezo.ovia.ui.fragment.more.debug.DebugItemModel
import com.britezo.ovia.utils.OviaIcons
import com.britezo.ovia.application.AppConfig

// Rows for the debug section of the More screen and its interstitial previews.
object DebugMoreModule {

    /**
     * The share lambdas capture config and read its fields only when the row is tapped, not when
     * the set is built. Kotlin's setOf keeps insertion order, so the set iterates in the order the
     * rows are listed.
     */
    fun provideDebugItemModels(config: AppConfig): Set<DebugItemModel> {
        return setOf(
            DebugItemModel("Interstitial previews", OviaIcons.EXPERIMENT) {
                BaseFragmentHolderActivity.startFragment(it, "DebugInterstitialsFragment")
            },
            DebugItemModel("Material 3 previews", OviaIcons.EXPERIMENT) {
                BaseFragmentHolderActivity.startFragment(it, "DebugMaterial3PreviewsFragment")
            },
            DebugItemModel("App launch tracking", OviaIcons.APP_LAUNCH_TRACKER) {
                BaseFragmentHolderActivity.startFragment(it, "AppLaunchTrackerFragment")
            },
            DebugItemModel("Share Firebase FCM token", OviaIcons.SHARE) {
                // Whatever string config.firebaseToken holds at tap time is handed to
                // ShareUtils.share along with the tapping context.
                ShareUtils.share(it, config.firebaseToken)
            },
            DebugItemModel("Share Firebase install ID", OviaIcons.SHARE) {
                ShareUtils.share(it, config.firebaseInstallId)
            },
            DebugItemModel("App info", OviaIcons.APP_INFO) {
                BaseFragmentHolderActivity.startFragment(it, "AppInfoFragment")
            },
            DebugItemModel("Sentry", OviaIcons.SENTRY) {
                BaseFragmentHolderActivity.startFragment(it, "SentrySettingsFragment")
            },
            DebugItemModel("Helpshift custom issue fields", OviaIcons.CHAT) {
                BaseFragmentHolderActivity.startFragment(it, "DebugHelpshiftIssueFieldsFragment")
            },

        )
    }

    /**
     * Takes no input, and every row starts an activity directly rather than a fragment by name.
     */
    fun provideDebugInterstitialPreviewItems(): Set<DebugInterstitialPreviewItem> {
        return setOf(
            DebugInterstitialPreviewItem(
                "General Data Processing",
            ) {
                // An explicit Intent is built with the lambda's argument as the Context, so that
                // argument must be a Context.
                it.startActivity(
                    Intent(
                        it,
                        GeneralDataProcessingConsentInterstitialActivity::class.java
                    )
                )
            },
            DebugInterstitialPreviewItem("HPE App Long") {
                // The four HPE rows differ only in the integer they pass to
                // HpeInterstitialActivity.start: 1 through 4, in listed order.
                HpeInterstitialActivity.start(it, 1)
            },
            DebugInterstitialPreviewItem("HPE App Short") {
                HpeInterstitialActivity.start(it, 2)
            },
            DebugInterstitialPreviewItem("HPE Ovia Long") {
                HpeInterstitialActivity.start(it, 3)
            },
            DebugInterstitialPreviewItem("HPE Ovia Short") {
                HpeInterstitialActivity.start(it, 4)
            }
        )
    }
}
