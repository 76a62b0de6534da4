package com.britezo.ovia.network;

import androidx.annotation.Nullable;

import okhttp3.Interceptor;

public class NetworkLoggingModule {
    /**
     * Always returns null, so no Interceptor is supplied here.
     */
    @Nullable
    public Interceptor provideChuckInterceptor() {
        return null;
    }
}
