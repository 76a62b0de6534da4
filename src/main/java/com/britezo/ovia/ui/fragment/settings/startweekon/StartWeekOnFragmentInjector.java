package com.britezo.ovia.ui.fragment.settings.startweekon;

/**
 * The object from v0() is cast to this type in injectIfNeeded.
 */
public interface StartWeekOnFragmentInjector {
    public void inject(StartWeekOnFragment fragment2);
}
