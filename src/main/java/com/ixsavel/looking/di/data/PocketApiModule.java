package com.ixsavel.looking.di.data;

import android.content.Context;
import com.ixsavel.looking.common.AppContract;
import kotlin.jvm.functions.Function1;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PocketApiModule implements Factory<Function1<OkHttpClient, OkHttpClient>> {
  private final RetrofitModule module;
  private final Provider<Context> contextProvider;
  private final Provider<AppContract.Scheduler> schedulerProvider;

  private PocketApiModule(RetrofitModule module, Provider<Context> contextProvider, Provider<AppContract.Scheduler> schedulerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public Function1<OkHttpClient, OkHttpClient> get() {
    return module.providePocketApi(contextProvider.get(), schedulerProvider.get());
  }

  public static PocketApiModule create(RetrofitModule module, Provider<Context> contextProvider, Provider<AppContract.Scheduler> schedulerProvider) {
    return new PocketApiModule(module, contextProvider, schedulerProvider);
  }
}
