package app.factory;

import android.content.Context;

import app.feature.toggles.FeatureToggleStore;

import navigation.FunctionProvider;
import navigation.NonNullChecks;

import java.util.List;

public abstract class ListProvider implements FunctionProvider {
    public static List listOf(FeatureToggleStore featureToggles, Context context){
        // The result goes through NonNullChecks before the cast, and the returned List is raw, so
        // element types are unchecked.
        return (List) NonNullChecks.checkNotNull(SettingsSections.INSTANCE.buildSections(featureToggles,  context));
    }
}
