package com.britezo.nativehealth.data.di;

import api.NativeHealthApi;

import dl.d_2;
import dl.e_2;

import no.s_2;

public abstract class NativeHealthApiProvider implements e_2 {

  public static NativeHealthApi provideApiService(s_2 httpClient) {
	// Each call builds a new Moshi, Retrofit and service instance.
	return d_2.c(NativeHealthDataSourceModule.provideApiService(httpClient));
  }

}
