/*
 * Shows the login button and runs Twitter sign-in. A click goes to the presenter, which calls back
 * into startSignIn, and TwitterAuthClient then reports to the injected callback once its result
 * comes back through onActivityResult. The activity also serves as the navigator, and finish comes
 * from Activity itself.
 */
package com.ixsavel.looking.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.ixsavel.looking.R
import com.ixsavel.looking.settings.SettingsActivity
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import dagger.android.AndroidInjection
import javax.inject.Inject

class LoginActivity : AppCompatActivity(), LoginContract.View, LoginContract.Navigator {

    @Inject
    lateinit var presenter: LoginContract.Presenter

    @Inject
    lateinit var callback: Callback<TwitterSession>

    /**
     * Created on first use and then kept, so authorize and onActivityResult use the same client.
     */
    private val authClient by lazy { TwitterAuthClient() }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injected first, so the lateinit presenter and callback are set before any later step
        // reads them; reading one unset throws.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<android.view.View>(R.id.login_button)!!.setOnClickListener { presenter.onLoginClick() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The sign-in screen's result reaches TwitterAuthClient, and so the callback, only through
        // this forward.
        authClient.onActivityResult(requestCode, resultCode, data)
    }

    override fun startSignIn() {
        authClient.authorize(this, callback)
    }

    override fun showSignInFailure() {
        Toast.makeText(this, R.string.toast_failed_authorization, Toast.LENGTH_SHORT).show()
    }

    override fun openSettings() {
        startActivity(SettingsActivity.createIntent(this))
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, LoginActivity::class.java)
    }
}
