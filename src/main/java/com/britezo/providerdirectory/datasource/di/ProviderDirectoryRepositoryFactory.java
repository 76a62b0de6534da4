/*
 * Static provider that gets a repository from ProviderDirectoryRepositoryModule.INSTANCE for the
 * given HTTP client. It passes the result through NonNullChecks.checkNotNull, then casts it to
 * ProviderDirectoryRepository.
 */
package com.britezo.providerdirectory.datasource.di;

import dl.NonNullChecks;
import dl.FunctionProvider;

import no.HttpClient;

import vj.ProviderDirectoryRepository;

public abstract class ProviderDirectoryRepositoryFactory implements FunctionProvider {
    public static ProviderDirectoryRepository provideRepository(HttpClient httpClient) {
        return (ProviderDirectoryRepository) NonNullChecks.checkNotNull(
                ProviderDirectoryRepositoryModule.INSTANCE.provideRepository(httpClient));
    }
}
