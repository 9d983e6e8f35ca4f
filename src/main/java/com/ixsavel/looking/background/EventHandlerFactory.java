package com.ixsavel.looking.background;

import com.ixsavel.looking.background.reply.AccountResolver;
import com.ixsavel.looking.twitter.TwitterRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Produces the AccountResolver from ServiceModule.provideTwitterMessageHandler, passing it the
 * current TwitterRepository.
 */
public final class EventHandlerFactory implements Factory {
  private final ServiceModule module;

  private final Provider<TwitterRepository> handlerProvider;

  public EventHandlerFactory(
      ServiceModule module,
      Provider<TwitterRepository> handlerProvider) {
    this.module = module;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public AccountResolver provide() {
    return provideInstance(module, handlerProvider);
  }

  /**
   * Resolves the repository on every call, so each get() asks the module again.
   */
  public static AccountResolver provideInstance(
      ServiceModule module,
      Provider<TwitterRepository> handlerProvider) {
    return proxyProvideTwitterMessageHandler(module, handlerProvider.get());
  }

  public static EventHandlerFactory create(
      ServiceModule module,
      Provider<TwitterRepository> handlerProvider) {
    return new EventHandlerFactory(module, handlerProvider);
  }

  /**
   * A null result from the module throws NullPointerException with the message below instead of
   * injecting null.
   */
  public static AccountResolver proxyProvideTwitterMessageHandler(
      ServiceModule module, TwitterRepository repository) {
    return Preconditions.checkNotNull(
        module.provideTwitterMessageHandler(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
