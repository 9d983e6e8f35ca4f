/*
 * A Dagger-style factory for TweetMapperImpl, which needs no dependencies; create always returns
 * the one shared factory.
 */
package com.ixsavel.looking.twitter;

import dagger.internal.Factory;

public final class TweetMapperFactory implements Factory {
  /**
   * The factory holds no state, so one shared instance serves every caller.
   */
  private static final TweetMapperFactory INSTANCE = new TweetMapperFactory();

  /**
   * Typed Object because of the raw Factory; provide gives a TweetMapperImpl.
   */
  @Override
  public Object get() {
    return provide();
  }

  public TweetMapperImpl provide() {
    return provideInstance();
  }

  /**
   * Still a new TweetMapperImpl per call. Only the factory is shared.
   */
  public static TweetMapperImpl provideInstance() {
    return new TweetMapperImpl();
  }

  public static TweetMapperFactory create() {
    return INSTANCE;
  }
}
