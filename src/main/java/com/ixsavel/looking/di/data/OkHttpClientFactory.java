/*
 * Binds the base OkHttpClient. Each get() takes an interceptor from its provider and asks
 * RetrofitModule for a new client with that single application interceptor. Nothing is cached, so
 * every call builds another client.
 */
package com.ixsavel.looking.di.data;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final RetrofitModule module;
  private final Provider<Interceptor> interceptorProvider;

  private OkHttpClientFactory(RetrofitModule module, Provider<Interceptor> interceptorProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return module.provideOkHttpClient(interceptorProvider.get());
  }

  public static OkHttpClientFactory create(RetrofitModule module, Provider<Interceptor> interceptorProvider) {
    return new OkHttpClientFactory(module, interceptorProvider);
  }
}
