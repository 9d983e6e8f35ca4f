/*
 * Builds TwitterSourceImpl from seven providers: Twitter Kit's core and session manager, an
 * ApiClientProvider, an HttpFetcher, the AccountStore, a TweetCountProvider and a TweetMapper. The
 * constructor and create keep the providers. get defers to provide, which hands the providers to
 * the static provideInstance, and all seven get calls happen there, just before the constructor
 * runs.
 */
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
public final class TwitterRepositoryFactory implements Factory {
  /**
   * All seven fields are final and set once in the constructor, and each holds a provider rather
   * than a value.
   */
  private final Provider<TwitterCore> twitterCoreProvider;

  private final Provider<SessionManager<TwitterSession>> sessionManagerProvider;

  /**
   * Its get yields an ApiClientProvider, and that object is the dependency passed on.
   */
  private final Provider<TwitterRepository.ApiClientProvider> apiClientProviderProvider;

  private final Provider<HttpFetcher> httpFetcherProvider;

  private final Provider<AccountStore> accountStoreProvider;

  /**
   * A Provider whose get yields the TweetCountProvider that TwitterSourceImpl receives.
   */
  private final Provider<TwitterRepository.TweetCountProvider> tweetCountProvider;

  private final Provider<TwitterRepository.TweetMapper> tweetMapperProvider;

  /**
   * Public, like create, and only keeps the providers in field order.
   */
  public TwitterRepositoryFactory(
      Provider<TwitterCore> twitterCoreProvider,
      Provider<SessionManager<TwitterSession>> sessionManagerProvider,
      Provider<TwitterRepository.ApiClientProvider> apiClientProviderProvider,
      Provider<HttpFetcher> httpFetcherProvider,
      Provider<AccountStore> accountStoreProvider,
      Provider<TwitterRepository.TweetCountProvider> tweetCountProvider,
      Provider<TwitterRepository.TweetMapper> tweetMapperProvider) {
    this.twitterCoreProvider = twitterCoreProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.apiClientProviderProvider = apiClientProviderProvider;
    this.httpFetcherProvider = httpFetcherProvider;
    this.accountStoreProvider = accountStoreProvider;
    this.tweetCountProvider = tweetCountProvider;
    this.tweetMapperProvider = tweetMapperProvider;
  }

  /**
   * Typed Object because the raw Factory is implemented; callers that need TwitterSourceImpl call
   * provide.
   */
  @Override
  public Object get() {
    return provide();
  }

  /**
   * Passes this instance's providers in field order. Nothing is cached, so two calls give two
   * separate TwitterSourceImpl objects.
   */
  public TwitterSourceImpl provide() {
    return provideInstance(
        twitterCoreProvider,
        sessionManagerProvider,
        apiClientProviderProvider,
        httpFetcherProvider,
        accountStoreProvider,
        tweetCountProvider,
        tweetMapperProvider);
  }

  /**
   * Arguments are passed by position in the order TwitterSourceImpl expects. Adding or reordering
   * a dependency means changing the fields, constructor, create and this call together.
   */
  public static TwitterSourceImpl provideInstance(
      Provider<TwitterCore> twitterCoreProvider,
      Provider<SessionManager<TwitterSession>> sessionManagerProvider,
      Provider<TwitterRepository.ApiClientProvider> apiClientProviderProvider,
      Provider<HttpFetcher> httpFetcherProvider,
      Provider<AccountStore> accountStoreProvider,
      Provider<TwitterRepository.TweetCountProvider> tweetCountProvider,
      Provider<TwitterRepository.TweetMapper> tweetMapperProvider) {
    // If any provider throws, no TwitterSourceImpl is built, and the exception reaches whoever
    // called get or provide.
    return new TwitterSourceImpl(
        twitterCoreProvider.get(),
        sessionManagerProvider.get(),
        apiClientProviderProvider.get(),
        httpFetcherProvider.get(),
        accountStoreProvider.get(),
        tweetCountProvider.get(),
        tweetMapperProvider.get());
  }

  /**
   * Only stores the providers and calls none of them, so creating the factory resolves no
   * dependency.
   */
  public static TwitterRepositoryFactory create(
      Provider<TwitterCore> twitterCoreProvider,
      Provider<SessionManager<TwitterSession>> sessionManagerProvider,
      Provider<TwitterRepository.ApiClientProvider> apiClientProviderProvider,
      Provider<HttpFetcher> httpFetcherProvider,
      Provider<AccountStore> accountStoreProvider,
      Provider<TwitterRepository.TweetCountProvider> tweetCountProvider,
      Provider<TwitterRepository.TweetMapper> tweetMapperProvider) {
    return new TwitterRepositoryFactory(
        twitterCoreProvider,
        sessionManagerProvider,
        apiClientProviderProvider,
        httpFetcherProvider,
        accountStoreProvider,
        tweetCountProvider,
        tweetMapperProvider);
  }
}
