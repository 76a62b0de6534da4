/*
 * Builds the checklist REST service and declares the assisted factory for presenters.
 * createChecklistApi sets up Moshi with dedicated adapters for Updatable, PropertiesStatus and
 * List<Element>, with the Kotlin reflection factory added last. It then builds Retrofit on the
 * given OkHttp client with the app's call adapter factory and the Moshi converter, and creates the
 * ChecklistRestService proxy. ChecklistPresenterAssistedFactory takes only the router and the
 * checklist id; the presenter's other constructor arguments are not passed through it.
 */
package com.dordevan.checklists.di;

import com.google.common.reflect.TypeToken;
import com.dordevan.checklists.ChecklistPresenter;
import com.dordevan.checklists.ChecklistRestService;
import com.dordevan.checklists.ChecklistRouter;
import com.britezo.layoutapi.data.DynamicElementAdapter;
import com.britezo.layoutapi.domain.model.Element;
import com.britezo.ovia.data.network.INetworkInfoProvider;
import com.britezo.ovia.data.network.PropertyUpdateStatusAdapter;
import com.britezo.ovia.data.network.update.UpdatableAdapter;
import com.britezo.ovia.domain.model.PropertiesStatus;
import com.britezo.ovia.domain.network.update.Updatable;
import com.britezo.ovia.network.OviaCallAdapterFactory;
import com.squareup.moshi.Moshi;

import java.lang.reflect.Type;
import java.util.List;

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public abstract class ChecklistModule {

    public static ChecklistRestService createChecklistApi(OkHttpClient httpClient, INetworkInfoProvider networkInfoProvider) {
        // The anonymous TypeToken subclass keeps the generic List<Element> type, which a plain
        // class literal would lose to erasure, so the element adapter binds to that exact list
        // type.
        Type type = new TypeToken<List<Element>>() {
        }.getType();

        // Moshi checks adapters in the order they were added, so the three exact-type adapters
        // take precedence over KotlinJsonAdapterFactory, which would otherwise handle these types
        // by reflection.
        Moshi moshi = new Moshi.Builder()
                .add(Updatable.class, new UpdatableAdapter())
                .add(PropertiesStatus.class, new PropertyUpdateStatusAdapter())
                .add(type, new DynamicElementAdapter())
                .add(new KotlinJsonAdapterFactory())
                .build();

        // The app's configured server, as the main Retrofit uses; relative endpoint paths resolve
        // under it.
        return new Retrofit.Builder()
                .baseUrl(networkInfoProvider.getServerUrl())
                .client(httpClient)
                .addCallAdapterFactory(new OviaCallAdapterFactory())
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build()
                .create(ChecklistRestService.class);
    }

    /**
     * Called with only the router and the checklist id; the REST service and element factory that
     * the presenter constructor also needs are not parameters here.
     */
    public static interface ChecklistPresenterAssistedFactory {
        ChecklistPresenter create(ChecklistRouter router, int checklistId);
    }
}
