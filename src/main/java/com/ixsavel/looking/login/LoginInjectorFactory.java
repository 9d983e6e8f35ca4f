package com.ixsavel.looking.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Returns a LoginContract.Navigator built by LoginModule.provideSubcomponentBuilder from the current
 * LoginActivity, despite that method's name.
 */
public final class LoginInjectorFactory implements Factory {
  private LoginModule module;

  private Provider<LoginActivity> activityProvider;

  public LoginInjectorFactory(LoginModule module, Provider<LoginActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public LoginContract.Navigator provide() {
    return provideInstance(module, activityProvider);
  }

  public static LoginContract.Navigator provideInstance(
      LoginModule module, Provider<LoginActivity> activityProvider) {
    return proxyProvideSubcomponentBuilder(module, activityProvider.get());
  }

  /**
   * Rejects a null view with NullPointerException.
   */
  public static LoginContract.Navigator proxyProvideSubcomponentBuilder(
      LoginModule module, LoginActivity activity) {
    return Preconditions.checkNotNull(
        module.provideSubcomponentBuilder(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
