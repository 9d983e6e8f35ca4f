package com.ixsavel.looking.di;

import com.twitter.sdk.android.core.TwitterCore;

import dagger.internal.Factory;

/** Supplies Twitter Kit's core; Twitter must be initialised before get(). */
public final class SharedPreferencesHelper implements Factory<TwitterCore> {
  private final NetworkModule module;

  private SharedPreferencesHelper(NetworkModule module) {
    this.module = module;
  }

  @Override
  public TwitterCore get() {
    return module.provideTwitterCore();
  }

  public static SharedPreferencesHelper create(NetworkModule module) {
    return new SharedPreferencesHelper(module);
  }
}
