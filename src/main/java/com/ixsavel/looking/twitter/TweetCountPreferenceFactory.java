/*
 * A Dagger-style factory for TweetCountPreference. The constructor and create only keep the two
 * providers. get, provide and the static provideInstance all end in one constructor call, which
 * reads both providers at that moment.
 */
package com.ixsavel.looking.twitter;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies a TweetCountPreference. Each get() builds a new one from the current Context and
 * SharedPreferences providers.
 */
public final class TweetCountPreferenceFactory implements Factory {
  /**
   * The providers are read on each build and never at construction.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public TweetCountPreferenceFactory(Provider<Context> contextProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Typed Object because the raw Factory is implemented; call provide to get a
   * TweetCountPreference.
   */
  @Override
  public Object get() {
    return provide();
  }

  public TweetCountPreference provide() {
    return provideInstance(contextProvider, preferencesProvider);
  }

  /**
   * Static, so holders of the two providers can build the preference without a factory instance.
   * The Context goes first, as the constructor takes it.
   */
  public static TweetCountPreference provideInstance(
      Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider) {
    return new TweetCountPreference(contextProvider.get(), preferencesProvider.get());
  }

  /**
   * Works like the public constructor, and neither one calls the providers.
   */
  public static TweetCountPreferenceFactory create(
      Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider) {
    return new TweetCountPreferenceFactory(contextProvider, preferencesProvider);
  }
}
