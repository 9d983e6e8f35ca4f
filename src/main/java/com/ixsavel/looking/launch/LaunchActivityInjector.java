/*
 * Hands a LaunchPresenter to a LaunchActivity by assigning its presenter field directly.
 */
package com.ixsavel.looking.launch;

public final class LaunchActivityInjector {
  public static void injectLaunchActivity(
      LaunchActivity instance,
      LaunchContract.LaunchPresenter presenter) {
    instance.presenter = presenter;
  }
}
