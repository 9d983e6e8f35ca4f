/*
 * Binds TwitterCore. Each get() asks NetworkModule, which returns Twitter Kit's single shared
 * instance, so every call yields that same core. Instances are created only through create().
 */
package com.ixsavel.looking.di;

import com.twitter.sdk.android.core.TwitterCore;

import dagger.internal.Factory;

/** Supplies Twitter Kit's core; Twitter must be initialised before get(). */
public final class TwitterCoreFactory implements Factory<TwitterCore> {
  private final NetworkModule module;

  private TwitterCoreFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public TwitterCore get() {
    return module.provideTwitterCore();
  }

  public static TwitterCoreFactory create(NetworkModule module) {
    return new TwitterCoreFactory(module);
  }
}
