/*
 * A static helper that gets the Pocket OAuth view model from SettingsMainModule for the given
 * fragment and ViewModelProvider factory.
 */
package com.ixsavel.looking.settings.main;

import android.arch.lifecycle.ViewModelProvider;

public final class PocketOAuthViewModelFactory {
  public static PocketOAuthContract.PocketOAuthViewModel provideViewModel(
      SettingsMainModule module, SettingsMainFragment fragment, ViewModelProvider.Factory factory) {
    return module.providePocketOAuthViewModel(fragment, factory);
  }
}
