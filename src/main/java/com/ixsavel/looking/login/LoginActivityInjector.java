/*
 * Fills two fields of a LoginActivity by direct assignment: its presenter and its
 * Callback<TwitterSession>. The two setters are independent of each other and can run in either
 * order.
 */
package com.ixsavel.looking.login;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;

public final class LoginActivityInjector {
  public static void injectPresenter(
      LoginActivity instance,
      LoginContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectCallback(
      LoginActivity instance,
      Callback<TwitterSession> callback) {
    instance.callback = callback;
  }
}
