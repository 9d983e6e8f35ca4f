/*
 * Supplies the app's version text to the object graph from ApplicationComponent.AppModule. get()
 * passes through the instance and static provideAppInfo overloads to provideAppInfoChecked, which
 * rejects null. With the module shown, the value is BUILD_INFO's version name, "1.0".
 */
package com.ixsavel.looking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppInfoFactory implements Factory {
  private ApplicationComponent.AppModule module;

  public AppInfoFactory(ApplicationComponent.AppModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    // Nothing is cached. Each call asks the module again.
    return provideAppInfo();
  }

  public String provideAppInfo() {
    return provideAppInfo(module);
  }

  public static String provideAppInfo(ApplicationComponent.AppModule instance) {    return provideAppInfoChecked(instance);
  }

  /**
   * If the module returns null, this throws NullPointerException with this message.
   */
  public static String provideAppInfoChecked(ApplicationComponent.AppModule instance) {    return Preconditions.checkNotNull(instance.provideAppInfo(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
