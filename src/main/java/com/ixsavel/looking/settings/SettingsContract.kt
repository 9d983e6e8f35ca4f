/*
 * Settings are split into a navigator for the auth page, the accounts and the licenses; a
 * SettingsDialog that adds the main screen and the log-out confirmation; DialogView for fragments
 * that take intents which arrive again; and a Presenter called on creation.
 */
package com.ixsavel.looking.settings

import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import com.ixsavel.looking.di.preferences.TwitterAccount

interface SettingsContract {

    interface SettingsNavigator {
        fun openAuthPage(uri: Uri)
        fun navigateToTwitterAccounts()
        fun navigateToLicenses()
    }

    /**
     * The settings activity: it navigates and shows the dialogs of its fragments.
     */
    interface SettingsDialog : SettingsNavigator {
        fun showMainSettings()
        fun showLogOutConfirmation(account: TwitterAccount, caller: Fragment)
    }

    /**
     * A settings fragment that takes the intents that reach the activity again.
     */
    interface DialogView {
        fun onNewIntent(intent: Intent)
    }

    interface Presenter {
        fun onCreate(firstTime: Boolean)
    }
}
