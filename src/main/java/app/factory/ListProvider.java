package app.factory;

import android.content.Context;

import app.feature.toggles.FeatureToggleStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public abstract class ListProvider implements Factory {
    public static List listOf(FeatureToggleStore featureToggles, Context context){
        // The result goes through Preconditions.checkNotNull, and the returned List is raw, so
        // element types are unchecked.
        return Preconditions.checkNotNull(SettingsSections.INSTANCE.buildSections(featureToggles,  context));
    }
}
