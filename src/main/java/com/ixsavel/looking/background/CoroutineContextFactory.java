package com.ixsavel.looking.background;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Asks ServiceModule for the coroutine context on each get(). Nothing is cached.
 */
public final class CoroutineContextFactory implements Factory {
  private ServiceModule module;

  @Override
  public Object get() {
    return provide();
  }

  public kotlin.b.a.e provide() {
    return provideInstance(module);
  }

  public static kotlin.b.a.e provideInstance(ServiceModule module) {
    return proxyProvideCoroutineContext(module);
  }

  /**
   * Throws NullPointerException if the module returns null, so callers never receive null.
   */
  public static kotlin.b.a.e proxyProvideCoroutineContext(ServiceModule module) {
    return Preconditions.checkNotNull(
        module.provideCoroutineContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
