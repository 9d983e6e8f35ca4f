/*
 * Binds the repository's ApiClientProvider. Each get() takes an OkHttpClient from its provider and
 * asks RetrofitModule for a provider that builds an ExtendedTwitterApiClient per session on that
 * client. Instances are created only through create().
 */
package com.ixsavel.looking.di.data;

import com.ixsavel.looking.twitter.TwitterRepository;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ApiClientProviderFactory implements Factory<TwitterRepository.ApiClientProvider> {
  private final RetrofitModule module;
  private final Provider<OkHttpClient> clientProvider;

  private ApiClientProviderFactory(RetrofitModule module, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public TwitterRepository.ApiClientProvider get() {
    // Returns a new provider on every call.
    return module.provideApiClientProvider(clientProvider.get());
  }

  public static ApiClientProviderFactory create(RetrofitModule module, Provider<OkHttpClient> clientProvider) {
    return new ApiClientProviderFactory(module, clientProvider);
  }
}
