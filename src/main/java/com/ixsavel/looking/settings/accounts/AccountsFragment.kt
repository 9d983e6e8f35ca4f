/*
 * Lists the stored Twitter accounts and passes the user's choices to AccountsPresenterImpl, which
 * it reaches by casting the injected presenter. The presenter observes this fragment's lifecycle
 * and refreshes the list on each resume. Dialog button events from the shared view model are
 * forwarded to the presenter.
 */
package com.ixsavel.looking.settings.accounts

import android.content.Context
import android.arch.lifecycle.Observer
import android.support.v4.app.ListFragment
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import com.ixsavel.looking.common.AppContract
import com.ixsavel.looking.common.SharedContract
import com.ixsavel.looking.di.preferences.TwitterAccount
import com.ixsavel.looking.shared.arch.lifecycle.DialogViewModel
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/**
 * The stored Twitter accounts by name; choosing one asks whether to log it out.
 */
class AccountsFragment : ListFragment() {

    @Inject
    lateinit var presenter: SharedContract.Presenter

    @Inject
    lateinit var router: AppContract.AccountsRouter

    @Inject
    lateinit var viewModel: DialogViewModel

    private var accounts: List<TwitterAccount> = emptyList()

    /**
     * The injected presenter must be an AccountsPresenterImpl, or this cast throws.
     */
    private val accountsPresenter get() = presenter as AccountsPresenterImpl

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        lifecycle.addObserver(accountsPresenter)
        // A null event is dropped, and every other event goes to onDialogAction.
        viewModel.events.observe(this, Observer { event ->
            event?.let(accountsPresenter::onDialogAction)
        })
    }

    fun showAccounts(accounts: List<TwitterAccount>) {
        // The adapter shows names only, and accounts keeps the matching objects in the same order,
        // so a clicked position indexes straight into it.
        this.accounts = accounts
        listAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1,
                accounts.map { it.name })
    }

    override fun onListItemClick(list: ListView, view: View, position: Int, id: Long) {
        accountsPresenter.onAccountSelected(accounts[position])
    }
}
