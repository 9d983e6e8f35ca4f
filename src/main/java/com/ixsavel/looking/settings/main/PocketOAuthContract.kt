/*
 * Declares the presenter, view and view model roles for the settings screen with Pocket sign-in.
 * In the view model, authorize yields a request token and an authentication URI.
 * requestAccessToken exchanges a request token for the user name. Each outcome arrives on its
 * LiveData as a Success or Failure result.
 */
package com.ixsavel.looking.settings.main

import android.arch.lifecycle.LiveData
import android.net.Uri
import com.ixsavel.looking.shared.arch.lifecycle.ActiveCheck

interface PocketOAuthContract {

    interface Presenter {

        fun observe(owner: android.arch.lifecycle.LifecycleOwner)

        fun onTwitterAccountsClick()

        fun onLicensesClick()

        fun onPocketAuthenticationClick()

        fun onPocketAuthorizationFinished()
    }

    interface View {

        fun dismissProgress()

        fun showAppVersion(appVersion: String)

        fun showProgress(messageResId: Int)

        /**
         * Takes a nullable name, so the view must handle null.
         */
        fun showUserName(userName: String?)

        fun showMessageResource(resId: Int)
    }

    interface PocketOAuthViewModel : ActiveCheck {

        val authUriLiveData: LiveData<AuthUriResult>

        val userNameLiveData: LiveData<UserNameResult>

        fun authorize(redirectUri: Uri)

        fun requestAccessToken(requestToken: String)

        sealed class AuthUriResult {
            // token is the request token that requestAccessToken later takes.
            class Success(val token: String,
                          val authenticationUri: Uri) : AuthUriResult()

            class Failure : AuthUriResult()
        }

        sealed class UserNameResult {
            class Success(val userName: String) : UserNameResult()

            class Failure : UserNameResult()
        }
    }
}
