package com.ixsavel.looking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConfigFactory implements Factory {
  private AppModules.AppModule module;

  private Provider<Boolean> booleanProvider;

  @Override
  public Object get() {
    return provideConfig();
  }

  public b.a.a_2.b_2 provideConfig() {
    return provideConfig(module, booleanProvider);
  }

  /**
   * Unboxes booleanProvider.get(), so a null Boolean throws NullPointerException here.
   */
  public static b.a.a_2.b_2 provideConfig(AppModules.AppModule module, Provider<Boolean> booleanProvider) {
    return provideConfig(module, booleanProvider.get());
  }

  /**
   * If the module returns null for this flag, this throws instead of returning null.
   */
  public static b.a.a_2.b_2 provideConfig(AppModules.AppModule instance, boolean flag) {    return Preconditions.checkNotNull(instance.provideConfig(flag), "Cannot return null from a non-@Nullable @Provides method");
  }
}
