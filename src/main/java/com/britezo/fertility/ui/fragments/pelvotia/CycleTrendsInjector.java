package com.britezo.fertility.ui.fragments.pelvotia;

public interface CycleTrendsInjector {

    /**
     * The object returned by the fragment base's generatedComponent() is cast to this.
     */
    void inject(CycleTrendsFragment fragment);
}
