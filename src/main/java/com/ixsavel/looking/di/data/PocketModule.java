/*
 * Binds the Pocket API client. Each get() reads a Context, an OkHttpClient and a Gson from their
 * providers, in that order, and passes them to RetrofitModule.providePocket. providePocket takes
 * the consumer key from the Context's string resources.
 */
package com.ixsavel.looking.di.data;

import android.content.Context;
import com.google.gson.Gson;
import com.ixsavel.shared.api.pocket.Pocket;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PocketModule implements Factory<Pocket> {
  private final RetrofitModule module;
  private final Provider<Context> contextProvider;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<Gson> gsonProvider;

  private PocketModule(RetrofitModule module, Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Pocket get() {
    // The Context only serves to read the key; the client and Gson go into the new Pocket as they
    // are, so each get() builds another Pocket.
    return module.providePocket(contextProvider.get(), clientProvider.get(), gsonProvider.get());
  }

  public static PocketModule create(RetrofitModule module, Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new PocketModule(module, contextProvider, clientProvider, gsonProvider);
  }
}
