package com.dordevan.kickcounter.ui;

public interface KickCounterFragmentInjector {
    /**
     * inject() casts generatedComponent() to this interface, so that object must implement it.
     */
    void injectKickCounterFragment(KickCounterFragment fragment);
}
