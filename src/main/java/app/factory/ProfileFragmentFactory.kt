/*
 * Picks the profile screen for the current app mode: OVIA gives a FertilityProfileFragment,
 * PREGNANCY gives a PregnancyProfileFragment, and each call builds a fresh instance.
 */
package app.factory

import androidx.fragment.app.Fragment
import com.dordevan.profile.fertility.FertilityProfileFragment
import com.dordevan.profile.pregnancy.PregnancyProfileFragment
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.ovia.model.enums.AppMode

object ProfileFragmentFactory {

    fun createFragment(config: FertilityPrefs): Fragment {
        return when (config.appMode) {
            AppMode.OVIA -> {
                FertilityProfileFragment()
            }
            AppMode.PREGNANCY -> {
                PregnancyProfileFragment()
            }
            else -> {
                // Any other mode is rejected with an exception instead of falling back to a
                // default screen.
                throw IllegalArgumentException("Invalid app mode: ${config.appMode}")
            }
        }
    }
}
