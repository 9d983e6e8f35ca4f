/*
 * Gives AccountsFragment the stored accounts on every resume and runs log-out. A selected account
 * goes to the activity's confirmation dialog, with the fragment as caller. The dialog's button
 * event then comes back through onDialogAction.
 */
package com.ixsavel.looking.settings.accounts

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.DialogInterface
import com.ixsavel.looking.common.AppContract
import com.ixsavel.looking.common.SharedContract
import com.ixsavel.looking.di.preferences.TwitterAccount
import com.ixsavel.looking.settings.SettingsContract
import com.ixsavel.looking.shared.arch.lifecycle.DialogViewModel.DialogActionEvent
import com.ixsavel.looking.twitter.TwitterRepository

/**
 * Lists the stored accounts and logs out the one the user confirms.
 */
class AccountsPresenterImpl(
        private val view: AccountsFragment,
        private val dialog: SettingsContract.SettingsDialog,
        private val router: AppContract.AccountsRouter,
        private val twitterRepository: TwitterRepository
) : SharedContract.Presenter, LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() {
        view.showAccounts(twitterRepository.accounts)
    }

    fun onAccountSelected(account: TwitterAccount) {
        dialog.showLogOutConfirmation(account, view)
    }

    /**
     * OK logs the account out; with no account left, the login screen opens.
     */
    fun onDialogAction(event: DialogActionEvent) {
        // Any button other than OK, such as Cancel, leaves the accounts unchanged.
        if (event.which != DialogInterface.BUTTON_POSITIVE) {
            return
        }
        // event.arg must be a TwitterAccount, or the cast throws.
        twitterRepository.removeAccount(event.arg as TwitterAccount)
        val accounts = twitterRepository.accounts
        // The list is read again after removal; e.g. two accounts less one leaves one to show,
        // while one less one opens login.
        if (accounts.isEmpty()) {
            router.openLogin(view)
        } else {
            view.showAccounts(accounts)
        }
    }
}
