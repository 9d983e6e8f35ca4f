/*
 * Builds a GsonPreferences from a SharedPreferences and a Gson, each taken from its own provider.
 * Every get() goes through provide and provideInstance. It asks both providers again and
 * constructs a new GsonPreferences each time, so repeated requests give separate instances unless
 * a caller keeps one.
 */
package com.ixsavel.looking.di.preferences;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GsonPreferencesFactory implements Factory {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<com.google.gson.Gson> gsonProvider;

  public GsonPreferencesFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<com.google.gson.Gson> gsonProvider) {
    this.preferencesProvider = preferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public GsonPreferences provide() {
    return provideInstance(preferencesProvider, gsonProvider);
  }

  public static GsonPreferences provideInstance(
      Provider<SharedPreferences> preferencesProvider, Provider<com.google.gson.Gson> gsonProvider) {
    // Preferences are fetched before Gson, which matches the constructor's argument order, and
    // neither is checked for null.
    return new GsonPreferences(preferencesProvider.get(), gsonProvider.get());
  }

  public static GsonPreferencesFactory create(
      Provider<SharedPreferences> preferencesProvider, Provider<com.google.gson.Gson> gsonProvider) {
    return new GsonPreferencesFactory(preferencesProvider, gsonProvider);
  }
}
