package com.dordevan.logperiod.ui;

public interface LogPeriodFragmentInjector {
    /**
     * The object from generatedComponent() must implement this, or the cast in inject() fails.
     */
    void injectLogPeriodFragment(LogPeriodFragment fragment);
}
