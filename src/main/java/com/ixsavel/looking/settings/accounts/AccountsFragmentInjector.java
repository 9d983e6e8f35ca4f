/*
 * Assigns an AccountsFragment's three injected fields directly: the shared presenter, the accounts
 * router and the DialogViewModel. Each method touches one field only, so they can be called in any
 * order, and none of them checks its argument for null.
 */
package com.ixsavel.looking.settings.accounts;

import com.ixsavel.looking.common.AppContract;
import com.ixsavel.looking.common.SharedContract;
import com.ixsavel.looking.shared.arch.lifecycle.DialogViewModel;

public final class AccountsFragmentInjector {
  public static void injectPresenter(
      AccountsFragment instance,
      SharedContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectRouter(
      AccountsFragment instance,
      AppContract.AccountsRouter router) {
    instance.router = router;
  }

  public static void injectViewModel(
      AccountsFragment instance,
      DialogViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
