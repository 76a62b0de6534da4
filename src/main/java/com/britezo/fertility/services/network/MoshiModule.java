package com.britezo.fertility.services.network;

import com.squareup.moshi.Moshi;

import dl.d_2;
import dl.e_2;

/**
 * Only a static provider method; the class is never instantiated.
 */
public abstract class MoshiModule implements e_2 {

    public static Moshi provideMoshi(NetworkProviders networkProviders, Moshi.Builder builder) {
        return d_2.c(networkProviders.buildMoshi(builder));
    }
}
