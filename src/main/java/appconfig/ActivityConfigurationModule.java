package appconfig;

import androidx.fragment.app.Fragment;

import app.factory.ProfileFragmentFactory;

import com.britezo.fertility.application.FertilityPrefs;

/**
 * Provides the profile screen of the current app mode, which the fragment holder shows for the
 * "ProfileFragment" tag.
 */
public abstract class ActivityConfigurationModule {
    public static Fragment provide(FertilityPrefs config) {
        return ProfileFragmentFactory.INSTANCE.createFragment(config);
    }
}
