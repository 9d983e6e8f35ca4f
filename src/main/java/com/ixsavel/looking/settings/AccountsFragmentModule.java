/*
 * Declares the injector type for AccountsFragment as a subcomponent interface. Its nested abstract
 * Builder takes the fragment instance and produces the AndroidInjector.
 */
package com.ixsavel.looking.settings;

import com.ixsavel.looking.settings.accounts.AccountsFragment;

import dagger.android.AndroidInjector;

public abstract class AccountsFragmentModule {

  /**
   * Injector for AccountsFragment. Its Builder comes from AndroidInjector.Builder.
   */
  public interface AccountsFragmentSubcomponent extends AndroidInjector<AccountsFragment> {
    abstract class Builder extends AndroidInjector.Builder<AccountsFragment> {
    }
  }
}
