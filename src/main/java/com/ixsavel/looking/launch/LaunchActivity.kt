/*
 * Launch screen that lets its injected presenter decide where to go, then opens login or settings
 * for it. Injection runs before presenter.start(), because the presenter is a lateinit field that
 * is unset until then.
 */
package com.ixsavel.looking.launch

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.ixsavel.looking.login.LoginActivity
import com.ixsavel.looking.settings.SettingsActivity
import dagger.android.AndroidInjection
import javax.inject.Inject

class LaunchActivity : AppCompatActivity(), LaunchContract.LaunchNavigator {

    @Inject
    lateinit var presenter: LaunchContract.LaunchPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        presenter.start()
    }

    override fun openLogin() {
        startActivity(LoginActivity.createIntent(this))
    }

    override fun openSettings() {
        startActivity(SettingsActivity.createIntent(this))
    }
}
