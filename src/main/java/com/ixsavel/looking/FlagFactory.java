package com.ixsavel.looking;

import dagger.internal.Factory;

public final class FlagFactory implements Factory {
  private final AppModules.AppModule module;

  @Override
  public Object get() {
    return provideFlag();
  }

  public FlagFactory(AppModules.AppModule module) {
    this.module = module;
  }

  public Boolean provideFlag() {
    return provideFlag(module);
  }

  /**
   * Boxes the primitive result, so the value returned is never null.
   */
  public static Boolean provideFlag(AppModules.AppModule module) {
    return provideFlagValue(module);
  }

  public static FlagFactory create(AppModules.AppModule module) {    return new FlagFactory(module);
  }

  /**
   * No null check is needed because the module returns a primitive boolean.
   */
  public static boolean provideFlagValue(AppModules.AppModule instance) {    return instance.provideFlag();
  }
}
