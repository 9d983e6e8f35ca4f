/*
 * Binds Twitter Kit's session manager: each get() takes a TwitterCore from its provider and asks
 * NetworkModule for that core's session manager. Construction goes only through create(), since
 * the constructor is private.
 */
package com.ixsavel.looking.di;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Supplies the session manager of Twitter Kit's core. */
public final class SessionManagerFactory implements Factory<SessionManager<TwitterSession>> {
  private final NetworkModule module;

  private final Provider<TwitterCore> twitterCoreProvider;

  private SessionManagerFactory(NetworkModule module, Provider<TwitterCore> twitterCoreProvider) {
    this.module = module;
    this.twitterCoreProvider = twitterCoreProvider;
  }

  @Override
  public SessionManager<TwitterSession> get() {
    // Nothing is cached; the core is fetched again on every call.
    return module.provideSessionManager(twitterCoreProvider.get());
  }

  public static SessionManagerFactory create(
      NetworkModule module, Provider<TwitterCore> twitterCoreProvider) {
    return new SessionManagerFactory(module, twitterCoreProvider);
  }
}
