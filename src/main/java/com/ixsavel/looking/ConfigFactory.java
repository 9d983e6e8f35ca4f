package com.ixsavel.looking;

import dagger.internal.Factory;
import timber.log.Timber;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConfigFactory implements Factory {
  private ApplicationComponent.AppModule module;

  private Provider<Boolean> booleanProvider;

  public ConfigFactory(ApplicationComponent.AppModule module, Provider<Boolean> booleanProvider) {
    this.module = module;
    this.booleanProvider = booleanProvider;
  }

  @Override
  public Object get() {
    return provideConfig();
  }

  public Timber.Tree provideConfig() {
    return provideConfig(module, booleanProvider);
  }

  /**
   * Unboxes booleanProvider.get(), so a null Boolean throws NullPointerException here.
   */
  public static Timber.Tree provideConfig(ApplicationComponent.AppModule module, Provider<Boolean> booleanProvider) {
    return provideConfig(module, booleanProvider.get());
  }

  /**
   * If the module returns null for this flag, this throws instead of returning null.
   */
  public static Timber.Tree provideConfig(ApplicationComponent.AppModule instance, boolean flag) {    return Preconditions.checkNotNull(instance.provideConfig(flag), "Cannot return null from a non-@Nullable @Provides method");
  }
}
