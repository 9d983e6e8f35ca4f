/*
 * Writes the given presenter straight into the fragment's presenter field.
 */
package com.ixsavel.looking.settings.main;

public final class SettingsMainInjector {
  public static void injectPresenter(
      SettingsMainFragment instance, PocketOAuthContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
