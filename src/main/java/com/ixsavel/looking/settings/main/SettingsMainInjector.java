package com.ixsavel.looking.settings.main;

public final class SettingsMainInjector {
  public static void injectPresenter(
      SettingsMainFragment instance, PocketOAuthContract.Navigator presenter) {
    instance.presenter = presenter;
  }
}
