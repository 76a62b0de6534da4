package app.factory;

import androidx.fragment.app.Fragment;

import com.britezo.fertility.application.FertilityPrefs;

import navigation.FunctionProvider;
import navigation.NonNullChecks;

public abstract class FragmentProvider implements FunctionProvider {
    public static Fragment fragmentOf(final  FertilityPrefs prefs) {
      // The result goes through NonNullChecks before the cast to Fragment, so a wrong type fails
      // here.
      return (Fragment) NonNullChecks.checkNotNull(ProfileFragmentFactory.INSTANCE.createFragment(prefs));
    }
}
