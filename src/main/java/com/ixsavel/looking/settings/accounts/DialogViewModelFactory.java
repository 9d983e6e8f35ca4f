/*
 * The fragment is read from its provider each time a model is requested, so the model comes from
 * whichever fragment instance the provider returns at that moment. The methods get, provide and
 * provideInstance form one pass-through chain that ends in a null check.
 */
package com.ixsavel.looking.settings.accounts;

import com.ixsavel.looking.shared.arch.lifecycle.DialogViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Obtains the DialogViewModel from LogOutViewModelProvider.getViewModel for the current
 * AccountsFragment on each get().
 */
public final class DialogViewModelFactory implements Factory {
  private LogOutViewModelProvider module;

  /**
   * Queried on each request, not once at construction.
   */
  private Provider<AccountsFragment> fragmentProvider;

  public DialogViewModelFactory(LogOutViewModelProvider module, Provider<AccountsFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public DialogViewModel provide() {
    return provideInstance(module, fragmentProvider);
  }

  public static DialogViewModel provideInstance(
      LogOutViewModelProvider module, Provider<AccountsFragment> fragmentProvider) {
    return provideDialogViewModel(module, fragmentProvider.get());
  }

  public static DialogViewModel provideDialogViewModel(
      LogOutViewModelProvider module, AccountsFragment fragment) {
    // getViewModel is called once per request. A null result throws a NullPointerException with
    // the message below instead of being injected.
    return Preconditions.checkNotNull(
        module.getViewModel(fragment),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
