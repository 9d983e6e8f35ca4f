package com.ixsavel.looking.di.data;

import okhttp3.Interceptor;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class HttpClientModule implements Factory<Interceptor> {
  private final RetrofitModule module;
  private final Provider<Boolean> showContentsProvider;

  private HttpClientModule(RetrofitModule module, Provider<Boolean> showContentsProvider) {
    this.module = module;
    this.showContentsProvider = showContentsProvider;
  }

  @Override
  public Interceptor get() {
    return module.provideHttpClient(showContentsProvider.get());
  }

  public static HttpClientModule create(RetrofitModule module, Provider<Boolean> showContentsProvider) {
    return new HttpClientModule(module, showContentsProvider);
  }
}
