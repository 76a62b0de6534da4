/*
 * Builds the rows of a feature-toggle settings screen as two sections, contraception methods and
 * content. Each ToggleModel shows one flag from FeatureToggleStore and writes back to that same
 * flag through a private setter. Sections and models are rebuilt from the store on each call, so
 * the screen has to call buildSections again to show changes made elsewhere.
 */
package app.factory

import android.content.Context
import app.feature.toggles.FeatureToggleSection
import app.feature.toggles.FeatureToggleStore
import app.feature.toggles.ToggleModel
import com.britezo.fertility.R

object SettingsSections {
    /**
     * checked is read from the store once, when each model is built, so calling this again picks
     * up values changed since the last build.
     */
    fun buildSections(prefs: FeatureToggleStore, context: Context): List<FeatureToggleSection> {
        // Each onCheckChanged only writes the new value to the store; the switch itself updates the
        // model's checked state.
        val contraceptionModels = listOf(
            ToggleModel(
                text = "Ring and patch",
                checked = prefs.isToggle3Enabled(),
                onCheckChanged = { enabled -> setRingAndPatch(prefs, enabled) },
            ),
            ToggleModel(
                text = "Shot and implant",
                checked = prefs.isToggle4Enabled(),
                onCheckChanged = { enabled -> setShotAndImplant(prefs, enabled) },
            ),
        )

        // Same pattern as the contraception list, here bound to store flags toggle 10 and toggle
        // 11.
        val contentModels = listOf(
            ToggleModel(
                text = "Show content meta on timeline",
                checked = prefs.isToggle10Enabled(),
                onCheckChanged = { enabled -> setContentMeta(prefs, enabled) },
            ),
            ToggleModel(
                text = "Show new content delivery service",
                checked = prefs.isToggle11Enabled(),
                onCheckChanged = { enabled -> setContentDelivery(prefs, enabled) },
            ),
        )

        // List order is display order. The birth control section comes first, with its heading
        // from a string resource and a warning text. The Content section follows, with a literal
        // heading and no text.
        return listOf(
            FeatureToggleSection(
                heading = context.getString(R.string.birth_control),
                text = "Only pill and iud are compatible with the backend at this time, other methods may have issues if saved.",
                toggleModels = contraceptionModels,
            ),
            FeatureToggleSection(
                heading = "Content",
                toggleModels = contentModels,
            ),
        )
    }

    /**
     * Each of these four setters writes exactly one store flag, so a row's label and its flag stay
     * paired only by hand: ring and patch is toggle 3, shot and implant toggle 4.
     */
    private fun setRingAndPatch(prefs: FeatureToggleStore, enabled: Boolean) {
        prefs.setToggle3Enabled(enabled)
    }

    private fun setShotAndImplant(prefs: FeatureToggleStore, enabled: Boolean) {
        prefs.setToggle4Enabled(enabled)
    }

    private fun setContentMeta(prefs: FeatureToggleStore, enabled: Boolean) {
        prefs.setToggle10Enabled(enabled)
    }

    private fun setContentDelivery(prefs: FeatureToggleStore, enabled: Boolean) {
        prefs.setToggle11Enabled(enabled)
    }
}
