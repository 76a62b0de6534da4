/*
 * Reads and writes four numbered feature toggles in a private preferences file named
 * feature_toggle. Each method hands FeatureToggles the preferences and a fixed toggle number, and
 * setters pair it with the new value, so reads and writes of one toggle meet on the same number.
 */
package app.feature.toggles

import android.content.Context
import android.content.SharedPreferences

class FeatureToggleStore(context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences("feature_toggle", Context.MODE_PRIVATE)

    fun isToggle3Enabled(): Boolean = FeatureToggles.isFeatureEnabled(preferences, 3)

    fun isToggle4Enabled(): Boolean = FeatureToggles.isFeatureEnabled(preferences, 4)

    fun isToggle11Enabled(): Boolean = FeatureToggles.isFeatureEnabled(preferences, 11)

    fun isToggle10Enabled(): Boolean = FeatureToggles.isFeatureEnabled(preferences, 10)

    fun setToggle3Enabled(enabled: Boolean) = FeatureToggles.setFeatureEnabled(preferences, 3 to enabled)

    fun setToggle4Enabled(enabled: Boolean) = FeatureToggles.setFeatureEnabled(preferences, 4 to enabled)

    fun setToggle11Enabled(enabled: Boolean) = FeatureToggles.setFeatureEnabled(preferences, 11 to enabled)

    fun setToggle10Enabled(enabled: Boolean) = FeatureToggles.setFeatureEnabled(preferences, 10 to enabled)
}
