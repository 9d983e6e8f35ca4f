/*
 * Splits launch routing into a presenter that decides and a navigator that opens screens.
 */
package com.ixsavel.looking.launch

interface LaunchContract {

    interface LaunchNavigator {
        fun openLogin()
        fun openSettings()
        fun finish()
    }

    interface LaunchPresenter {
        fun start()
    }
}
