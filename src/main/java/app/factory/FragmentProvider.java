package app.factory;

import androidx.fragment.app.Fragment;

import com.britezo.fertility.application.FertilityPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class FragmentProvider implements Factory {
    public static Fragment fragmentOf(final  FertilityPrefs prefs) {
      // The result goes through NonNullChecks before the cast to Fragment, so a wrong type fails
      // here.
      return (Fragment) Preconditions.checkNotNull(ProfileFragmentFactory.INSTANCE.createFragment(prefs));
    }
}
