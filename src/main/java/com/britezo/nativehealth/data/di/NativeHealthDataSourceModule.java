/*
 * Builds the native health Retrofit API service: a Moshi instance with custom adapters parses
 * responses, and Retrofit sends requests to the server URL from the network info provider over the
 * given OkHttp client.
 */
package com.britezo.nativehealth.data.di;

import api.NativeHealthApi;

import com.google.common.reflect.TypeToken;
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

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

public abstract class NativeHealthDataSourceModule {

  static NativeHealthApi provideApiService(OkHttpClient httpClient, INetworkInfoProvider networkInfoProvider) {
	// The anonymous Guava TypeToken subclass captures the generic List<Element> type, so
	// DynamicElementAdapter is registered for element lists only.
	Type items = new TypeToken<List<Element>>() {
	}.getType();

	// Moshi consults adapters in the order they were added, so the type-specific adapters come
	// before KotlinJsonAdapterFactory, which covers the remaining Kotlin classes by reflection.
	Moshi moshi = new Moshi.Builder()
	    .add(Updatable.class, new UpdatableAdapter())
	    .add(PropertiesStatus.class, new PropertyUpdateStatusAdapter())
		.add(items, new DynamicElementAdapter())
	    .add(new KotlinJsonAdapterFactory())
	    .build();
	// Retrofit asks call adapter factories in registration order, so OviaCallAdapterFactory sees
	// each return type before RxJava2CallAdapterFactory does.
	Retrofit retrofit = new Retrofit.Builder()
	    .baseUrl(networkInfoProvider.getServerUrl())
	    .client(httpClient)
	    .addCallAdapterFactory(new OviaCallAdapterFactory())
	    .addConverterFactory(MoshiConverterFactory.create(moshi))
	    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
	    .build();
	return retrofit.create(NativeHealthApi.class);
  }
}
