/*
 * Holds the main and default coroutine dispatchers in Kotlin lazy holders. Each Dispatchers lookup
 * therefore runs on the first getValue, and that instance reuses the result afterwards.
 */
package com.britezo.ovia.data.utils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public class DispatcherProvider {

    /**
     * Each field holds LazyKt.lazy applied to a factory method, and getValue yields the dispatcher.
     */
    private final Lazy<MainCoroutineDispatcher> mainDispatcher = LazyKt.lazy(DispatcherProvider::createMainDispatcher);

    private final Lazy<CoroutineDispatcher> defaultDispatcher = LazyKt.lazy(DispatcherProvider::createDefaultDispatcher);

    private static MainCoroutineDispatcher createMainDispatcher() {
        return Dispatchers.getMain();
    }

    private static CoroutineDispatcher createDefaultDispatcher() {
        return Dispatchers.getDefault();
    }

    /**
     * A dispatcher is itself a CoroutineContext element, so the cast returns the main dispatcher
     * for use as a context.
     */
    public CoroutineContext getMainContext() {
        return (CoroutineContext) mainDispatcher.getValue();
    }
}
