/*
 * Gets the DialogViewModel scoped to an AccountsFragment under "logOut", the same key the log-out
 * dialog uses, so both reach one shared instance.
 */
package com.ixsavel.looking.settings.accounts

import android.arch.lifecycle.ViewModelProviders
import com.ixsavel.looking.shared.arch.lifecycle.DialogViewModel

class LogOutViewModelProvider {

    fun getViewModel(fragment: AccountsFragment): DialogViewModel {
        return ViewModelProviders.of(fragment)
                .get(DIALOG_TAG_LOG_OUT, DialogViewModel::class.java)
    }

    companion object {
        private const val DIALOG_TAG_LOG_OUT = "logOut"
    }
}
