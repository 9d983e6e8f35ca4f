package com.ixsavel.looking.di.data;

import kotlin.jvm.functions.Function1;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PocketRetrofitModule implements Factory<OkHttpClient> {
  private final RetrofitModule module;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<Function1<OkHttpClient, OkHttpClient>> pocketApiProvider;

  private PocketRetrofitModule(RetrofitModule module, Provider<OkHttpClient> clientProvider, Provider<Function1<OkHttpClient, OkHttpClient>> pocketApiProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.pocketApiProvider = pocketApiProvider;
  }

  @Override
  public OkHttpClient get() {
    return module.providePocketRetrofit(clientProvider.get(), pocketApiProvider.get());
  }

  public static PocketRetrofitModule create(RetrofitModule module, Provider<OkHttpClient> clientProvider, Provider<Function1<OkHttpClient, OkHttpClient>> pocketApiProvider) {
    return new PocketRetrofitModule(module, clientProvider, pocketApiProvider);
  }
}
