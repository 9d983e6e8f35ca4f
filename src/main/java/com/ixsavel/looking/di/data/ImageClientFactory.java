/*
 * Binds the image OkHttpClient. Each get() takes the base client and the setup function from their
 * providers and has RetrofitModule apply the function to the client. The result is whatever client
 * the setup derives from the base one.
 */
package com.ixsavel.looking.di.data;

import kotlin.jvm.functions.Function1;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ImageClientFactory implements Factory<OkHttpClient> {
  private final RetrofitModule module;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<Function1<OkHttpClient, OkHttpClient>> imageClientSetupProvider;

  private ImageClientFactory(RetrofitModule module, Provider<OkHttpClient> clientProvider, Provider<Function1<OkHttpClient, OkHttpClient>> imageClientSetupProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.imageClientSetupProvider = imageClientSetupProvider;
  }

  @Override
  public OkHttpClient get() {
    // The base client is read first, then the setup, and both are fetched anew on each call.
    return module.provideImageClient(clientProvider.get(), imageClientSetupProvider.get());
  }

  public static ImageClientFactory create(RetrofitModule module, Provider<OkHttpClient> clientProvider, Provider<Function1<OkHttpClient, OkHttpClient>> imageClientSetupProvider) {
    return new ImageClientFactory(module, clientProvider, imageClientSetupProvider);
  }
}
