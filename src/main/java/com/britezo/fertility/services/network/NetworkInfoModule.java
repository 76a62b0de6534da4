package com.britezo.fertility.services.network;

import android.content.Context;

import com.britezo.fertility.application.FertilityPrefs;
import com.britezo.ovia.data.network.INetworkInfoProvider;

import dl.d_2;
import dl.e_2;

/**
 * Only a static provider method; the class is never instantiated.
 */
public abstract class NetworkInfoModule implements e_2 {

    public static INetworkInfoProvider provideNetworkInfoProvider(NetworkProviders networkProviders,
            Context context, FertilityPrefs prefs) {
        return d_2.c(networkProviders.createNetworkInfoProvider(context, prefs));
    }
}
