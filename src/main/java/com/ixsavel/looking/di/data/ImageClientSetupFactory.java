/*
 * Binds the function that turns a base OkHttpClient into the image client. Each get() reads a
 * Context and a Scheduler from their providers and asks RetrofitModule for a function closed over
 * both. That function runs later, when it is applied to a client, as
 * RetrofitModule.provideImageClient does.
 */
package com.ixsavel.looking.di.data;

import android.content.Context;
import com.ixsavel.looking.common.AppContract;
import kotlin.jvm.functions.Function1;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ImageClientSetupFactory implements Factory<Function1<OkHttpClient, OkHttpClient>> {
  private final RetrofitModule module;
  private final Provider<Context> contextProvider;
  private final Provider<AppContract.Scheduler> schedulerProvider;

  private ImageClientSetupFactory(RetrofitModule module, Provider<Context> contextProvider, Provider<AppContract.Scheduler> schedulerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public Function1<OkHttpClient, OkHttpClient> get() {
    // Nothing is built here; the cache and dispatcher are made only when the returned function is
    // called.
    return module.provideImageClientSetup(contextProvider.get(), schedulerProvider.get());
  }

  public static ImageClientSetupFactory create(RetrofitModule module, Provider<Context> contextProvider, Provider<AppContract.Scheduler> schedulerProvider) {
    return new ImageClientSetupFactory(module, contextProvider, schedulerProvider);
  }
}
