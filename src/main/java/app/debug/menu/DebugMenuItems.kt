package app.debug.menu

import android.content.Context
import android.content.Intent
import com.dordevan.welcome.ui.PregnancyNewUserInterstitialActivity
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.fertility.ui.activities.OviaLoginInterstitialActivity
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.activity.compliance.labcorpondemand.LabcorpOnDemandPersonalizationConsentActivity
import com.britezo.ovia.ui.fragment.more.debug.DebugMenuAction
import com.britezo.ovia.ui.fragment.more.debug.DebugMenuItem
import com.britezo.ovia.utils.OviaIcons

object DebugMenuItems {

    /**
     * Feature toggle and bulk period editing are always listed; Labcorp OnDemand is added only in
     * OVIA mode.
     */
    fun buildDebugItems(config: FertilityPrefs): Set<DebugMenuItem> {
        // Mutable so the mode-dependent item can be appended below.
        val items = mutableSetOf(
            DebugMenuItem(
                itemName = "Feature toggle",
                itemIcon = OviaIcons.FEATURE_TOGGLE,
                onItemClick = ::openFeatureToggle
            ),
            DebugMenuItem(
                itemName = "Bulk period editing",
                itemIcon = OviaIcons.SETTINGS,
                onItemClick = ::openLogPeriod
            )
        )

        // For an enum, identity comparison gives the same result as equality.
        if (config.getAppMode() === AppMode.OVIA) {
            items.add(
                DebugMenuItem(
                    itemName = "Labcorp OnDemand",
                    itemIcon = OviaIcons.SETTINGS,
                    onItemClick = ::openLabcorpOnDemandSettings
                )
            )
        }
        return items
    }

    /**
     * All three actions are returned regardless of app mode.
     */
    fun buildDebugActions(config: FertilityPrefs) = setOf(
        DebugMenuAction("Preg User/new to Ovia") { startPregnancyInterstitial(it) },
        DebugMenuAction("Ovia user first glom launch") { startLoginInterstitial(it) },
        DebugMenuAction("Labcorp personalization") { startLabcorpConsent(it) }
    )

    private fun openFeatureToggle(context: Context) {
        // The fragment is chosen by a name string.
        BaseFragmentHolderActivity.launch(context, "FeatureToggleFragment")
    }

    private fun openLogPeriod(context: Context) {
        BaseFragmentHolderActivity.launch(context, "LogPeriodFragment")
    }

    private fun openLabcorpOnDemandSettings(context: Context) {
        BaseFragmentHolderActivity.launch(context, "LabcorpOnDemandSettingsFragment")
    }

    private fun startPregnancyInterstitial(context: Context) {
        context.startActivity(Intent(context, PregnancyNewUserInterstitialActivity::class.java))
    }

    private fun startLoginInterstitial(context: Context) {
        context.startActivity(Intent(context, OviaLoginInterstitialActivity::class.java))
    }

    private fun startLabcorpConsent(context: Context) {
        context.startActivity(
            Intent(
                context,
                LabcorpOnDemandPersonalizationConsentActivity::class.java
            )
        )
    }
}
