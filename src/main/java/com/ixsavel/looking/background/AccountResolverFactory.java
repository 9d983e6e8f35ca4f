/*
 * Binds AccountResolver for the background service. get() and provide() go through
 * provideInstance, which takes a TwitterRepository from the provider and hands it to
 * proxyProvideAccountResolver. That method calls the module and refuses null. The factory holds
 * only its module and provider and keeps no resolver.
 */
package com.ixsavel.looking.background;

import com.ixsavel.looking.background.reply.AccountResolver;
import com.ixsavel.looking.twitter.TwitterRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Produces the AccountResolver from ServiceModule.provideAccountResolver, passing it the
 * current TwitterRepository.
 */
public final class AccountResolverFactory implements Factory {
  private final ServiceModule module;

  /**
   * Read on every provideInstance call and never stored, so each resolver gets whatever repository
   * this provider returns at that moment.
   */
  private final Provider<TwitterRepository> repositoryProvider;

  public AccountResolverFactory(
      ServiceModule module,
      Provider<TwitterRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public AccountResolver provide() {
    return provideInstance(module, repositoryProvider);
  }

  /**
   * Resolves the repository on every call, so each get() asks the module again.
   */
  public static AccountResolver provideInstance(
      ServiceModule module,
      Provider<TwitterRepository> repositoryProvider) {
    return proxyProvideAccountResolver(module, repositoryProvider.get());
  }

  /**
   * A static construction path that gives the same result as calling the public constructor.
   */
  public static AccountResolverFactory create(
      ServiceModule module,
      Provider<TwitterRepository> repositoryProvider) {
    return new AccountResolverFactory(module, repositoryProvider);
  }

  /**
   * A null result from the module throws NullPointerException with the message below instead of
   * injecting null.
   */
  public static AccountResolver proxyProvideAccountResolver(
      ServiceModule module, TwitterRepository repository) {
    return Preconditions.checkNotNull(
        module.provideAccountResolver(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
