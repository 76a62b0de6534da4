package app.factory;

import androidx.fragment.app.Fragment;

import com.britezo.fertility.application.FertilityPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class FragmentProvider implements Factory {
    public static Fragment fragmentOf(final  FertilityPrefs prefs) {
      // The result goes through Preconditions.checkNotNull, so a null fails here.
      return Preconditions.checkNotNull(ProfileFragmentFactory.INSTANCE.createFragment(prefs));
    }
}
