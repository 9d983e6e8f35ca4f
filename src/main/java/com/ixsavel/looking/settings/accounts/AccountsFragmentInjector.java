package com.ixsavel.looking.settings.accounts;

import com.ixsavel.looking.common.SharedContract;
import com.ixsavel.looking.shared.arch.lifecycle.DialogViewModel;

/**
 * Three independent field writes into the fragment. Each replaces what was there, and none checks
 * for null.
 */
public final class AccountsFragmentInjector {
  public static void injectPresenter(
      AccountSettingsFragment instance,
      SharedContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectCallback(
      AccountSettingsFragment instance,
      AccountSettingsContract.DialogCallback callback) {
    instance.callback = callback;
  }

  public static void injectViewModel(
      AccountSettingsFragment instance,
      DialogViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
