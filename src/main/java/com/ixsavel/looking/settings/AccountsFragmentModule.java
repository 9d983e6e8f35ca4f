package com.ixsavel.looking.settings;

import com.ixsavel.looking.settings.accounts.AccountSettingsFragment;

import dagger.android.AndroidInjector;

public abstract class AccountsFragmentModule {

  /**
   * Injector for AccountSettingsFragment. Its Builder comes from AndroidInjector.Builder.
   */
  public interface AccountsFragmentSubcomponent extends AndroidInjector<AccountSettingsFragment> {
    abstract class Builder extends AndroidInjector.Builder<AccountSettingsFragment> {
    }
  }
}
