/*
 * Binds the OkHttp interceptor. Each get() reads the show-contents flag from its provider and asks
 * RetrofitModule for an interceptor that redirects Pocket requests and logs requests when that
 * flag is true.
 */
package com.ixsavel.looking.di.data;

import okhttp3.Interceptor;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class InterceptorFactory implements Factory<Interceptor> {
  private final RetrofitModule module;
  private final Provider<Boolean> showContentsProvider;

  private InterceptorFactory(RetrofitModule module, Provider<Boolean> showContentsProvider) {
    this.module = module;
    this.showContentsProvider = showContentsProvider;
  }

  @Override
  public Interceptor get() {
    return module.provideInterceptor(showContentsProvider.get());
  }

  public static InterceptorFactory create(RetrofitModule module, Provider<Boolean> showContentsProvider) {
    return new InterceptorFactory(module, showContentsProvider);
  }
}
