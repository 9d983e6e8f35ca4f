/*
 * Dagger factory that produces the Application by passing the LookingApplication from its provider
 * to AppModule.provideApplication. get goes through the instance method to the static overloads,
 * which read the provider once per call. Preconditions.checkNotNull then throws a
 * NullPointerException if the module returns null.
 */
package com.ixsavel.looking;

import android.app.Application;

import com.ixsavel.looking.app.LookingApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationFactory implements Factory {
  private final ApplicationComponent.AppModule module;

  private final Provider<LookingApplication> provider;

  @Override
  public Object get() {
    return provideApplication();
  }

  public ApplicationFactory(ApplicationComponent.AppModule module, Provider<LookingApplication> provider) {
    this.module = module;
    this.provider = provider;
  }

  public Application provideApplication() {
    return provideApplication(module, provider);
  }

  public static Application provideApplication(ApplicationComponent.AppModule module, Provider<LookingApplication> provider) {
    return provideApplication(module, provider.get());
  }

  /**
   * create only stores the arguments, and the provider is not read until get is called.
   */
  public static ApplicationFactory create(ApplicationComponent.AppModule module, Provider<LookingApplication> provider) {    return new ApplicationFactory(module, provider);
  }

  public static Application provideApplication(ApplicationComponent.AppModule module, LookingApplication application) {    return Preconditions.checkNotNull(module.provideApplication(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
