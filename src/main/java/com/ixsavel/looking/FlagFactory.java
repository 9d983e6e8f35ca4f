/*
 * Dagger factory that supplies the boolean from AppModule.provideFlag, boxed to Boolean because
 * get returns Object; there is no null check because a primitive cannot be null.
 */
package com.ixsavel.looking;

import dagger.internal.Factory;

public final class FlagFactory implements Factory {
  private final ApplicationComponent.AppModule module;

  @Override
  public Object get() {
    return provideFlag();
  }

  public FlagFactory(ApplicationComponent.AppModule module) {
    this.module = module;
  }

  public Boolean provideFlag() {
    return provideFlag(module);
  }

  public static Boolean provideFlag(ApplicationComponent.AppModule module) {
    return provideFlagValue(module);
  }

  public static FlagFactory create(ApplicationComponent.AppModule module) {    return new FlagFactory(module);
  }

  public static boolean provideFlagValue(ApplicationComponent.AppModule instance) {    return instance.provideFlag();
  }
}
