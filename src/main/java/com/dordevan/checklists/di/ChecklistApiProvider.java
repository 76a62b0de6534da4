/*
 * Supplies the checklist REST service by delegating to ChecklistModule.createChecklistApi.
 * checkNotNullFromProvides turns a null result into an exception, so dependents never receive
 * null.
 */
package com.dordevan.checklists.di;

import com.dordevan.checklists.ChecklistRestService;
import com.britezo.ovia.data.network.INetworkInfoProvider;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public abstract class ChecklistApiProvider implements Provider {

    public static ChecklistRestService provideChecklistApi(OkHttpClient httpClient, INetworkInfoProvider networkInfoProvider) {
        return Preconditions.checkNotNullFromProvides(ChecklistModule.createChecklistApi(httpClient, networkInfoProvider));
    }
}
