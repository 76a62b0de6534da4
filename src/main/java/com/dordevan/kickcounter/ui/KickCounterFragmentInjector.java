package com.dordevan.kickcounter.ui;

public interface KickCounterFragmentInjector {
    /**
     * inject() casts v0() to this interface, so that object must implement it.
     */
    void injectKickCounterFragment(KickCounterFragment fragment);
}
