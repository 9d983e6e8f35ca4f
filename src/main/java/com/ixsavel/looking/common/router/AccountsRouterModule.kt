/*
 * Supplies an AccountsRouter whose openLogin starts LoginActivity from the fragment's activity and
 * then finishes that activity, so Back does not return to it.
 */
package com.ixsavel.looking.common.router

import android.support.v4.app.Fragment
import com.ixsavel.looking.common.AppContract
import com.ixsavel.looking.login.LoginActivity
import dagger.internal.Factory

class AccountsRouterModule private constructor() : Factory<AppContract.AccountsRouter> {

    override fun get(): AppContract.AccountsRouter = object : AppContract.AccountsRouter {
        override fun openLogin(fragment: Fragment) {
            // requireActivity throws if the fragment is not attached to an activity.
            fragment.requireActivity().run {
                startActivity(LoginActivity.createIntent(this))
                finish()
            }
        }
    }

    companion object {
        @JvmStatic
        fun create() = AccountsRouterModule()
    }
}
