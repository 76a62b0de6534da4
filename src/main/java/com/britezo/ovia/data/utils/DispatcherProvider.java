package com.britezo.ovia.data.utils;

import app.lazy.LazyValue;

import kotlin.c_2;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.h0_2;
import kotlinx.coroutines.w0_2;
import kotlinx.coroutines.z1_2;

public class DispatcherProvider {

    /**
     * Each field holds c_2.b applied to a factory method, and getValue yields the dispatcher.
     */
    private final LazyValue mainDispatcher = c_2.b(DispatcherProvider::createMainDispatcher);

    private final LazyValue defaultDispatcher = c_2.b(DispatcherProvider::createDefaultDispatcher);

    private static z1_2 createMainDispatcher() {
        return w0_2.c();
    }

    private static h0_2 createDefaultDispatcher() {
        return w0_2.b();
    }

    /**
     * Only mainDispatcher is read here; defaultDispatcher has no getter in this class.
     */
    public CoroutineContext getMainContext() {
        return (CoroutineContext) mainDispatcher.getValue();
    }
}
