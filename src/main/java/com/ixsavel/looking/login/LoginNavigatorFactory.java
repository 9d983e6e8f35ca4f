/*
 * A Dagger-style factory whose get and provide both route through the static methods. The activity
 * is read from activityProvider on every call, so each navigator comes from the activity current
 * at that moment.
 */
package com.ixsavel.looking.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Returns a LoginContract.Navigator built by LoginModule.provideNavigator from the current
 * LoginActivity.
 */
public final class LoginNavigatorFactory implements Factory {
  private LoginModule module;

  private Provider<LoginActivity> activityProvider;

  public LoginNavigatorFactory(LoginModule module, Provider<LoginActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  /**
   * Typed Object because the raw Factory is implemented; provide gives the typed navigator.
   */
  @Override
  public Object get() {
    return provide();
  }

  public LoginContract.Navigator provide() {
    return provideInstance(module, activityProvider);
  }

  public static LoginContract.Navigator provideInstance(
      LoginModule module, Provider<LoginActivity> activityProvider) {
    // The only place the activity provider is read; construction only keeps it.
    return provideNavigator(module, activityProvider.get());
  }

  /**
   * Rejects a null view with NullPointerException.
   */
  public static LoginContract.Navigator provideNavigator(
      LoginModule module, LoginActivity activity) {
    return Preconditions.checkNotNull(
        module.provideNavigator(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
