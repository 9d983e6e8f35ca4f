/*
 * Groups the interfaces that app screens and modules share: navigation from accounts to login, and
 * the executor that background work runs on.
 */
package com.ixsavel.looking.common

import android.support.v4.app.Fragment
import java.util.concurrent.ExecutorService

interface AppContract {

    /**
     * Leaves the accounts screen for the login screen once no account is left.
     */
    interface AccountsRouter {
        fun openLogin(fragment: Fragment)
    }

    /**
     * Runs the app's background work.
     */
    interface Scheduler {
        val executorService: ExecutorService
    }
}
