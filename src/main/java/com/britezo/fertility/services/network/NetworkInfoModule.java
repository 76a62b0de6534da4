/*
 * Dagger provider that hands building the network-info provider to NetworkProviders, passing the
 * context and the app preferences.
 */
package com.britezo.fertility.services.network;

import android.content.Context;

import com.britezo.fertility.application.FertilityPrefs;
import com.britezo.ovia.data.network.INetworkInfoProvider;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class NetworkInfoModule implements Provider {

    public static INetworkInfoProvider provideNetworkInfoProvider(NetworkProviders networkProviders,
            Context context, FertilityPrefs prefs) {
        // checkNotNullFromProvides throws a NullPointerException if the provider comes back null,
        // instead of letting a null enter the graph.
        return Preconditions.checkNotNullFromProvides(networkProviders.createNetworkInfoProvider(context, prefs));
    }
}
