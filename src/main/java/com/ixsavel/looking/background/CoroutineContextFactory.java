/*
 * Supplies a CoroutineContext to the dependency graph by calling
 * ServiceModule.provideCoroutineContext. The methods get, provide and provideInstance all pass
 * through to one null-checked call, so each request asks the module again, and any reuse of a
 * context is up to the module.
 */
package com.ixsavel.looking.background;

import kotlin.coroutines.experimental.CoroutineContext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoroutineContextFactory implements Factory {
  private ServiceModule module;

  public CoroutineContextFactory(ServiceModule module) {
    this.module = module;
  }

  public static CoroutineContextFactory create(ServiceModule module) {
    return new CoroutineContextFactory(module);
  }

  @Override
  public Object get() {
    return provide();
  }

  public CoroutineContext provide() {
    return provideInstance(module);
  }

  public static CoroutineContext provideInstance(ServiceModule module) {
    return proxyProvideCoroutineContext(module);
  }

  /**
   * If the module returns null, this throws a NullPointerException with the message below, so
   * get() never hands out null.
   */
  public static CoroutineContext proxyProvideCoroutineContext(ServiceModule module) {
    return Preconditions.checkNotNull(
        module.provideCoroutineContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
