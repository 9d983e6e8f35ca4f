/*
 * Supplies the Timber tree. get() reads the debug flag from its provider, unboxes it and passes it
 * to AppModule.provideLogging, then rejects a null tree. Nothing is cached, so each get() reads
 * the flag again and builds a new tree.
 */
package com.ixsavel.looking;

import dagger.internal.Factory;
import timber.log.Timber;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LoggingFactory implements Factory {
  private ApplicationComponent.AppModule module;

  private Provider<Boolean> debugProvider;

  public LoggingFactory(ApplicationComponent.AppModule module, Provider<Boolean> debugProvider) {
    this.module = module;
    this.debugProvider = debugProvider;
  }

  @Override
  public Object get() {
    return provideLogging();
  }

  public Timber.Tree provideLogging() {
    return provideLogging(module, debugProvider);
  }

  /**
   * Unboxes debugProvider.get(), so a null Boolean throws NullPointerException here.
   */
  public static Timber.Tree provideLogging(ApplicationComponent.AppModule module, Provider<Boolean> debugProvider) {
    // Calls the boolean overload. With a flag of true the module returns a DebugTree; with false
    // it returns a tree that drops every line.
    return provideLogging(module, debugProvider.get());
  }

  /**
   * If the module returns null for this flag, this throws instead of returning null.
   */
  public static Timber.Tree provideLogging(ApplicationComponent.AppModule instance, boolean flag) {    return Preconditions.checkNotNull(instance.provideLogging(flag), "Cannot return null from a non-@Nullable @Provides method");
  }
}
