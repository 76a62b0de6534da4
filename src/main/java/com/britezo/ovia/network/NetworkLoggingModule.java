package com.britezo.ovia.network;

import androidx.annotation.Nullable;

import httpclient.ChuckInterceptor;

public class NetworkLoggingModule {
    /**
     * Always returns null, so no ChuckInterceptor is supplied here.
     */
    @Nullable
    public ChuckInterceptor provideChuckInterceptor() {
        return null;
    }
}
