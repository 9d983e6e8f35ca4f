/*
 * Hosts the settings screens in android.R.id.content and carries out the navigation and dialogs
 * that its presenter and fragments ask for. On creation the presenter decides whether to add the
 * main settings fragment. The Twitter accounts screen is pushed on the back stack, licenses appear
 * in an alert, and the Pocket auth page opens in a Custom Tab. New intents go to every current
 * fragment that implements DialogView.
 */
package com.ixsavel.looking.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.customtabs.CustomTabsIntent
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import com.ixsavel.customtabs.CustomTabsLauncher
import com.ixsavel.looking.R
import com.ixsavel.looking.di.preferences.TwitterAccount
import com.ixsavel.looking.settings.accounts.AccountsFragment
import com.ixsavel.looking.settings.accounts.LogOutConfirmDialogFragment
import com.ixsavel.looking.settings.main.SettingsMainFragment
import dagger.android.AndroidInjection
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class SettingsActivity : AppCompatActivity(), SettingsContract.SettingsDialog, HasSupportFragmentInjector {

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var presenter: SettingsContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injected before super.onCreate, which restores fragments that fetch their injector from
        // this activity during attach.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        // A null savedInstanceState marks the first creation, and a re-created activity passes
        // false.
        presenter.onCreate(savedInstanceState == null)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        supportFragmentManager.fragments
                .filterIsInstance<SettingsContract.DialogView>()
                .forEach { it.onNewIntent(intent) }
    }

    /**
     * Fragments such as AccountsFragment reach this injector through
     * AndroidSupportInjection.inject.
     */
    override fun supportFragmentInjector() = fragmentInjector

    override fun showMainSettings() {
        // No back stack entry, so Back from the main settings leaves the activity.
        supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, SettingsMainFragment.newInstance())
                .commit()
    }

    override fun openAuthPage(uri: Uri) {
        // Without a Custom Tabs browser, any browser opens the page.
        CustomTabsLauncher.launch(this, CustomTabsIntent.Builder().build(), uri) { context, page ->
            context.startActivity(Intent(Intent.ACTION_VIEW, page))
        }
    }

    override fun navigateToTwitterAccounts() {
        // Put on the back stack, so Back returns to the main settings.
        supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, AccountsFragment())
                .addToBackStack(null)
                .commit()
    }

    override fun navigateToLicenses() {
        AlertDialog.Builder(this)
                .setTitle(R.string.pref_app_oss_title)
                .setMessage(R.string.licenses)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }

    override fun showLogOutConfirmation(account: TwitterAccount, caller: Fragment) {
        LogOutConfirmDialogFragment.newInstance(account).apply {
            // The caller becomes the target fragment with request code 0, so the dialog can reach
            // it through getTargetFragment.
            setTargetFragment(caller, 0)
        }.show(supportFragmentManager, LOG_OUT_DIALOG_TAG)
    }

    companion object {
        /**
         * The fragment manager tag under which the log-out dialog is shown.
         */
        private const val LOG_OUT_DIALOG_TAG = "logOut"

        fun createIntent(context: Context) = Intent(context, SettingsActivity::class.java)
    }
}
