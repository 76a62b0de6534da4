package app.factory

import android.content.Context
import app.feature.toggles.FeatureToggleSection
import app.feature.toggles.FeatureToggleStore
import app.feature.toggles.ToggleModel
import com.britezo.fertility.R

object SettingsSections {
    /**
     * isEnabled is read from the store once, when each model is built, so calling this again picks
     * up values changed since the last build.
     */
    fun buildSections(prefs: FeatureToggleStore, context: Context): List<FeatureToggleSection> {
        // Each onToggle only writes the new value to the store; it does not update the model's
        // isEnabled.
        val contraceptionModels = listOf(
            ToggleModel(
                title = "Ring and patch",
                isEnabled = prefs.isToggle3Enabled(),
                onToggle = { enabled -> setRingAndPatch(prefs, enabled) },
            ),
            ToggleModel(
                title = "Shot and implant",
                isEnabled = prefs.isToggle4Enabled(),
                onToggle = { enabled -> setShotAndImplant(prefs, enabled) },
            ),
        )

        val contentModels = listOf(
            ToggleModel(
                title = "Show content meta on timeline",
                isEnabled = prefs.isToggle10Enabled(),
                onToggle = { enabled -> setContentMeta(prefs, enabled) },
            ),
            ToggleModel(
                title = "Show new content delivery service",
                isEnabled = prefs.isToggle11Enabled(),
                onToggle = { enabled -> setContentDelivery(prefs, enabled) },
            ),
        )

        // Sections come back in this order. The birth control header is a string resource, while
        // the Content header is a literal.
        return listOf(
            FeatureToggleSection(
                header = context.getString(R.string.birth_control),
                label = "Only pill and iud are compatible with the backend at this time, other methods may have issues if saved.",
                toggles = contraceptionModels,
            ),
            FeatureToggleSection(
                header = "Content",
                toggles = contentModels,
            ),
        )
    }

    /**
     * Each setter maps one model to exactly one numbered toggle in the store.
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
