/*
 * Static setter that puts the given list reference into the fragment's models field, with no copy
 * or null check.
 */
package app.feature.toggles;

import java.util.List;

public abstract class FeatureToggleFragmentFieldInjector {

    public static void injectModels(FeatureToggleFragment featureToggleFragment, List list) {
        featureToggleFragment.models = list;
    }
}
