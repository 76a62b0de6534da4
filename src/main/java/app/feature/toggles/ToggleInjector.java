package app.feature.toggles;

/**
 * HiltFragmentBase.inject casts the object from v0 to this, so it must implement it.
 */
public interface ToggleInjector {

    void injectToggle(FeatureToggleFragment fragment);
}
