/*
 * Dagger provider that has NetworkProviders build the Moshi instance from the given builder, and
 * throws if the result is null.
 */
package com.britezo.fertility.services.network;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class MoshiModule implements Provider {

    public static Moshi provideMoshi(NetworkProviders networkProviders, Moshi.Builder builder) {
        return Preconditions.checkNotNullFromProvides(networkProviders.buildMoshi(builder));
    }
}
