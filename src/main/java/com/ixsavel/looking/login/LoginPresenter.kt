/*
 * Drives login. A click starts sign-in on the view. A session is turned into an account by
 * TwitterRepository and logged, then settings open and the activity finishes. A failure is logged
 * and shown.
 */
package com.ixsavel.looking.login

import com.ixsavel.looking.twitter.TwitterRepository
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import timber.log.Timber

/**
 * A signed-in session becomes a stored account, and settings open.
 */
class LoginPresenter(
        private val view: LoginContract.View,
        private val activity: LoginActivity,
        private val navigator: LoginContract.Navigator,
        private val twitterRepository: TwitterRepository
) : LoginContract.Presenter {

    override fun onLoginClick() {
        view.startSignIn()
    }

    override fun onSignedIn(session: TwitterSession) {
        val account = twitterRepository.accountFromSession(session)
        Timber.d("Signed in(account=$account) from ${activity.localClassName}")
        // Settings are started before finish, so the login screen closes only after the next
        // screen has been requested.
        navigator.openSettings()
        navigator.finish()
    }

    override fun onSignInFailed(exception: TwitterException) {
        Timber.w(exception)
        view.showSignInFailure()
    }
}
