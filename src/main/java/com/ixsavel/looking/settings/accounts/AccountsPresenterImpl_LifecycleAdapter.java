/*
 * Forwards only ON_RESUME from the owner's lifecycle to AccountsPresenterImpl.onResume. Other
 * events, and the any-event pass, return without calling anything.
 */
package com.ixsavel.looking.settings.accounts;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class AccountsPresenterImpl_LifecycleAdapter implements GeneratedAdapter {
  final AccountsPresenterImpl presenter;

  AccountsPresenterImpl_LifecycleAdapter(AccountsPresenterImpl presenter) {
    this.presenter = presenter;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger calls) {
    boolean hasCalls = calls != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      // With a logger present, approveCall may refuse a second onResume for the same event. A null
      // logger means the call always runs.
      if (!hasCalls || calls.approveCall("onResume", 1)) {
        presenter.onResume();
      }
      return;
    }
  }
}
