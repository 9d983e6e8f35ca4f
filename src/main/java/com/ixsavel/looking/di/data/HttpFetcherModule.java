/*
 * Binds HttpFetcher. Every get() takes an OkHttpClient from its provider and wraps it in a new
 * fetcher via RetrofitModule, so fetches share that client's settings.
 */
package com.ixsavel.looking.di.data;

import com.ixsavel.shared.api.http.HttpFetcher;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class HttpFetcherModule implements Factory<HttpFetcher> {
  private final RetrofitModule module;
  private final Provider<OkHttpClient> clientProvider;

  private HttpFetcherModule(RetrofitModule module, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public HttpFetcher get() {
    return module.provideHttpFetcher(clientProvider.get());
  }

  public static HttpFetcherModule create(RetrofitModule module, Provider<OkHttpClient> clientProvider) {
    return new HttpFetcherModule(module, clientProvider);
  }
}
