/*
 * Builds the entry sets for a debug menu: icon items that open internal screens through a fragment
 * holder activity, and labelled actions that start activities directly. Each entry carries a
 * function taking a Context, so the menu supplies the context only when an entry is chosen. The
 * private helpers below are those functions, and the icon set depends on the app mode read from
 * the preferences.
 */
package app.debug.menu

import android.content.Context
import android.content.Intent
import com.dordevan.welcome.ui.PregnancyNewUserInterstitialActivity
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.fertility.ui.activities.OviaLoginInterstitialActivity
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.activity.compliance.labcorpondemand.LabcorpOnDemandPersonalizationConsentActivity
import com.britezo.ovia.ui.fragment.more.debug.DebugMenuIconItem
import com.britezo.ovia.ui.fragment.more.debug.DebugMenuItem
import com.britezo.ovia.utils.OviaIcons

object DebugMenuItems {

    fun buildDebugItems(config: FertilityPrefs): Set<DebugMenuIconItem> {
        // The set is mutable so the mode-dependent entry can be appended below, and these two
        // entries are present in every mode.
        val items = mutableSetOf(
            DebugMenuIconItem(
                text = "Feature toggle",
                icon = OviaIcons.FEATURE_TOGGLE,
                action = ::openFeatureToggle
            ),
            DebugMenuIconItem(
                text = "Bulk period editing",
                icon = OviaIcons.SETTINGS,
                action = ::openLogPeriod
            )
        )

        // The settings entry is added only in this one app mode, so in any other mode the returned
        // set holds just the two entries above.
        if (config.getAppMode() === AppMode.OVIA) {
            items.add(
                DebugMenuIconItem(
                    text = "Labcorp OnDemand",
                    icon = OviaIcons.SETTINGS,
                    action = ::openLabcorpOnDemandSettings
                )
            )
        }
        return items
    }

    /**
     * Each action receives the Context given by the menu as it, and starts its activity with a new
     * explicit Intent.
     */
    fun buildDebugActions(config: FertilityPrefs) = setOf(
        DebugMenuItem("Preg User/new to Ovia") { startPregnancyInterstitial(it) },
        DebugMenuItem("Ovia user first glom launch") { startLoginInterstitial(it) },
        DebugMenuItem("Labcorp personalization") { startLabcorpConsent(it) }
    )

    /**
     * Each internal screen is opened by passing its fragment name as a string to the holder
     * activity's launch.
     */
    private fun openFeatureToggle(context: Context) {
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
