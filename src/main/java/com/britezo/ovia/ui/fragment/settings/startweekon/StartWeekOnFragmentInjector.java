package com.britezo.ovia.ui.fragment.settings.startweekon;

/**
 * The object from generatedComponent() is cast to this type in injectIfNeeded.
 */
public interface StartWeekOnFragmentInjector {
    public void inject(StartWeekOnFragment fragment2);
}
