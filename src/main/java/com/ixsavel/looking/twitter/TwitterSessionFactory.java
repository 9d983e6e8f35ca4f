package com.ixsavel.looking.twitter;

import com.ixsavel.looking.di.preferences.AccountStore;
import com.ixsavel.shared.api.http.HttpFetcher;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Yields a new TwitterSourceImpl on each get(). Its seven dependencies are fetched from their
 * providers at that moment, not when the factory is built.
 */
public final class TwitterSessionFactory implements Factory {
  private final Provider<TwitterCore> twitterCoreProvider;

  private final Provider<SessionManager<TwitterSession>> sessionManagerProvider;

  private final Provider<TwitterRepository.ApiClientProvider> authProvider;

  private final Provider<HttpFetcher> apiProvider;

  private final Provider<AccountStore> userStoreProvider;

  /**
   * Field names do not follow the types: this one supplies a TweetCountProvider, and tokenProvider
   * below supplies a TweetMapper.
   */
  private final Provider<TwitterRepository.TweetCountProvider> sessionProvider;

  private final Provider<TwitterRepository.TweetMapper> tokenProvider;

  public TwitterSessionFactory(
      Provider<TwitterCore> twitterCoreProvider,
      Provider<SessionManager<TwitterSession>> sessionManagerProvider,
      Provider<TwitterRepository.ApiClientProvider> authProvider,
      Provider<HttpFetcher> apiProvider,
      Provider<AccountStore> userStoreProvider,
      Provider<TwitterRepository.TweetCountProvider> sessionProvider,
      Provider<TwitterRepository.TweetMapper> tokenProvider) {
    this.twitterCoreProvider = twitterCoreProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.authProvider = authProvider;
    this.apiProvider = apiProvider;
    this.userStoreProvider = userStoreProvider;
    this.sessionProvider = sessionProvider;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public TwitterSourceImpl provide() {
    return provideInstance(
        twitterCoreProvider,
        sessionManagerProvider,
        authProvider,
        apiProvider,
        userStoreProvider,
        sessionProvider,
        tokenProvider);
  }

  /**
   * Arguments are passed by position in the order TwitterSourceImpl expects. Adding or reordering
   * a dependency means changing the fields, constructor, create and this call together.
   */
  public static TwitterSourceImpl provideInstance(
      Provider<TwitterCore> twitterCoreProvider,
      Provider<SessionManager<TwitterSession>> sessionManagerProvider,
      Provider<TwitterRepository.ApiClientProvider> authProvider,
      Provider<HttpFetcher> apiProvider,
      Provider<AccountStore> userStoreProvider,
      Provider<TwitterRepository.TweetCountProvider> sessionProvider,
      Provider<TwitterRepository.TweetMapper> tokenProvider) {
    return new TwitterSourceImpl(
        twitterCoreProvider.get(),
        sessionManagerProvider.get(),
        authProvider.get(),
        apiProvider.get(),
        userStoreProvider.get(),
        sessionProvider.get(),
        tokenProvider.get());
  }

  /**
   * Only stores the providers and calls none of them, so creating the factory resolves no
   * dependency.
   */
  public static TwitterSessionFactory create(
      Provider<TwitterCore> twitterCoreProvider,
      Provider<SessionManager<TwitterSession>> sessionManagerProvider,
      Provider<TwitterRepository.ApiClientProvider> authProvider,
      Provider<HttpFetcher> apiProvider,
      Provider<AccountStore> userStoreProvider,
      Provider<TwitterRepository.TweetCountProvider> sessionProvider,
      Provider<TwitterRepository.TweetMapper> tokenProvider) {
    return new TwitterSessionFactory(
        twitterCoreProvider,
        sessionManagerProvider,
        authProvider,
        apiProvider,
        userStoreProvider,
        sessionProvider,
        tokenProvider);
  }
}
