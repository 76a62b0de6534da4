package com.britezo.fertility.ui.fragments.cyclesummary;

public interface CycleSummaryInjector {

    /**
     * The object returned by the fragment base's generatedComponent() is cast to this.
     */
    void inject(CycleSummaryFragment fragment);
}
