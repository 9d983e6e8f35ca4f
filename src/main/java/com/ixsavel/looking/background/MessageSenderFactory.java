/*
 * Binds MessageSender for the background service. get() calls provide(), which calls
 * provideInstance with the stored module and Context provider. provideInstance reads one Context
 * and passes it to proxyProvideMessenger, which calls ServiceModule.provideMessenger and checks
 * the result for null.
 */
package com.ixsavel.looking.background;

import com.app.common.wear.messaging.MessageSender;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Hands ServiceModule the current Context and returns its message sender. Nothing is cached, so
 * each get() calls provideMessenger again.
 */
public final class MessageSenderFactory implements Factory {
  private final ServiceModule module;

  /**
   * Queried once per get(), so the sender is built with the Context this provider gives at that
   * time.
   */
  private final Provider<Context> contextProvider;

  public MessageSenderFactory(ServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public MessageSender provide() {
    return provideInstance(module, contextProvider);
  }

  public static MessageSender provideInstance(
      ServiceModule module, Provider<Context> contextProvider) {
    return proxyProvideMessenger(module, contextProvider.get());
  }

  /**
   * A static call that gives the same result as the public constructor.
   */
  public static MessageSenderFactory create(
      ServiceModule module, Provider<Context> contextProvider) {
    return new MessageSenderFactory(module, contextProvider);
  }

  /**
   * Public static so the module method can be called with an explicit Context. A null return fails
   * with NullPointerException instead of propagating.
   */
  public static MessageSender proxyProvideMessenger(ServiceModule module, Context context) {
    return Preconditions.checkNotNull(
        module.provideMessenger(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
