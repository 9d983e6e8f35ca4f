/*
 * Dagger factory that turns the Application from its provider into a Context through
 * AppModule.provideContext. Each get call reads the provider again and passes through the static
 * overloads, where Preconditions.checkNotNull throws if the module returns null.
 */
package com.ixsavel.looking;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextFactory implements Factory {
  private final ApplicationComponent.AppModule module;

  private final Provider<Application> provider;

  @Override
  public Object get() {
    return provideContext();
  }

  public ContextFactory(ApplicationComponent.AppModule module, Provider<Application> provider) {
    this.module = module;
    this.provider = provider;
  }

  public Context provideContext() {
    return provideContext(module, provider);
  }

  /**
   * The provider is read on every call, so whether the same Application comes back depends on the
   * provider passed in.
   */
  public static Context provideContext(ApplicationComponent.AppModule module, Provider<Application> provider) {
    return provideContext(module, provider.get());
  }

  public static ContextFactory create(ApplicationComponent.AppModule module, Provider<Application> provider) {    return new ContextFactory(module, provider);
  }

  public static Context provideContext(ApplicationComponent.AppModule module, Application application) {    return Preconditions.checkNotNull(module.provideContext(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
