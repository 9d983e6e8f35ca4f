/*
 * Adapts Twitter Kit's sign-in Callback to LoginContract.Presenter, sending the new session to
 * onSignedIn on success and the TwitterException to onSignInFailed on failure.
 */
package com.ixsavel.looking.login

import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession

/**
 * Hands the outcome of Twitter's sign-in to the presenter.
 */
class LoginActionHandler(private val presenter: LoginContract.Presenter) : Callback<TwitterSession>() {

    override fun success(result: Result<TwitterSession>) {
        // result.data is the TwitterSession the sign-in produced.
        presenter.onSignedIn(result.data)
    }

    override fun failure(exception: TwitterException) {
        presenter.onSignInFailed(exception)
    }
}
