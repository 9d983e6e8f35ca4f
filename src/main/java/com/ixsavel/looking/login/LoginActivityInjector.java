package com.ixsavel.looking.login;

import com.twitter.sdk.android.core.w;

/**
 * Each method sets one field. They are independent and may run in either order.
 */
public final class LoginActivityInjector {
  public static void injectCallback(
      LoginActivity instance,
      LoginContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectTwitterCallback(
      LoginActivity instance,
      com.twitter.sdk.android.core.c<w> callback) {
    instance.callback = callback;
  }
}
