package com.ixsavel.looking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StringFactory implements Factory {
  private ApplicationComponent.AppModule module;

  public StringFactory(ApplicationComponent.AppModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    // Nothing is cached. Each call asks the module again.
    return provideString();
  }

  public String provideString() {
    return provideString(module);
  }

  public static String provideString(ApplicationComponent.AppModule instance) {    return provideStringChecked(instance);
  }

  /**
   * If the module returns null, this throws NullPointerException with this message.
   */
  public static String provideStringChecked(ApplicationComponent.AppModule instance) {    return Preconditions.checkNotNull(instance.provideString(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
