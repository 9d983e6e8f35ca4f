/*
 * Splits login into a View that starts sign-in and shows failure, a Navigator that leaves for
 * settings, and a Presenter for the click and the sign-in outcome.
 */
package com.ixsavel.looking.login

import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession

interface LoginContract {

    interface View {
        fun startSignIn()
        fun showSignInFailure()
    }

    interface Navigator {
        fun openSettings()
        fun finish()
    }

    interface Presenter {
        fun onLoginClick()
        fun onSignedIn(session: TwitterSession)
        fun onSignInFailed(exception: TwitterException)
    }
}
