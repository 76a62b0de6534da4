/*
 * Builds the debug feature-toggle sections, here a single birth-control section with two toggles.
 * Each toggle gets its starting state from FeatureTogglePrefs when the list is built, and its
 * onChanged callback writes the new value back through the matching setter, so prefs is the one
 * store used in both directions.
 */
package com.britezo.fertility.ui.fragments.di

import android.content.Context
import com.britezo.fertility.R
import com.britezo.ovia.ui.fragment.more.debug.featuretoggle.FeatureToggle
import com.britezo.ovia.ui.fragment.more.debug.featuretoggle.FeatureTogglePrefs
import com.britezo.ovia.ui.fragment.more.debug.featuretoggle.FeatureToggleSection

object FeatureToggleFragmentModule {

    fun provideFeatureToggleModels(
        prefs: FeatureTogglePrefs,
        context: Context
    ): List<FeatureToggleSection> {
        // The isOn values are read once here. A later change to prefs shows up only when this
        // method runs again.
        val birthControlSection = FeatureToggleSection(
            title = context.getString(R.string.birth_control),
            description = "Only pill and iud are compatible with the backend at this time, other methods may have issues if saved.",
            models = listOf(
                FeatureToggle(
                    title = "Ring and patch",
                    isOn = prefs.isRingAndPatchEnabled(),
                    onChanged = { enabled: Boolean -> prefs.setRingAndPatchEnabled(enabled) }
                ),
                FeatureToggle(
                    title = "Shot and implant",
                    isOn = prefs.isShotAndImplantEnabled(),
                    onChanged = { enabled: Boolean -> prefs.setShotAndImplantEnabled(enabled) }
                )
            )
        )

        return listOf(birthControlSection)
    }
}
