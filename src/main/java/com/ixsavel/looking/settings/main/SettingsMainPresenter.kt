/*
 * Runs the settings screen's Pocket sign-in in two steps through the ViewModel. A click starts
 * authorize with the redirect Uri, and its authUriLiveData result opens the auth page through the
 * navigator. The redirect return then calls onPocketAuthorizationFinished, which exchanges the
 * request token, and userNameLiveData delivers the name to the view. Each step shows a progress
 * dialog that the matching observer dismisses, and observe must run before either step so those
 * results are received.
 */
package com.ixsavel.looking.settings.main

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.net.Uri
import timber.log.Timber
import com.ixsavel.looking.R
import com.ixsavel.looking.di.pocket.PocketRepository
import com.ixsavel.looking.settings.SettingsContract
import com.ixsavel.looking.settings.main.PocketOAuthContract.PocketOAuthViewModel
import com.ixsavel.looking.settings.main.PocketOAuthContract.PocketOAuthViewModel.AuthUriResult
import com.ixsavel.looking.settings.main.PocketOAuthContract.PocketOAuthViewModel.UserNameResult

class SettingsMainPresenter(
        private val view: PocketOAuthContract.View,
        private val navigator: SettingsContract.SettingsNavigator,
        private val pocketOauthViewModel: PocketOAuthViewModel,
        private val pocketRepository: PocketRepository,
        private val pocketRedirectUri: Uri,
        private val appVersion: String
) : PocketOAuthContract.Presenter {

    override fun observe(lifecycleOwner: LifecycleOwner) {
        view.apply {
            showAppVersion(appVersion)

            // getAccount can yield null when no account is stored, and showUserName then gets null
            // and shows the unsigned-in state.
            val accessToken = pocketRepository.getAccount()
            showUserName(accessToken?.userName)
        }

        observeRequestToken(lifecycleOwner)
        observeAuthorization(lifecycleOwner)
    }

    private fun observeRequestToken(lifecycleOwner: LifecycleOwner) {
        with (pocketOauthViewModel) {
            // LiveData also hands its latest held value to this observer when it becomes active,
            // so a stored Success can open the auth page again.
            authUriLiveData.observe(lifecycleOwner, Observer { result ->
                view.apply {
                    // Runs before either branch, so every result, success or failure, reaches
                    // dismissProgress.
                    dismissProgress()
                    when (result) {
                        is AuthUriResult.Success -> navigator.openAuthPage(result.authenticationUri)
                        is AuthUriResult.Failure -> showMessageResource(R.string.settings_toast_failed_authorization)
                    }
                }
                Timber.d("#requestTokenEvent($result)")
            })
        }
    }

    private fun observeAuthorization(lifecycleOwner: LifecycleOwner) {
        pocketOauthViewModel.userNameLiveData.observe(lifecycleOwner, Observer { result ->
            when (result) {
                is UserNameResult.Success -> view.showUserName(result.userName)
                is UserNameResult.Failure -> view.showMessageResource(R.string.settings_toast_failed_authorization)
            }
            // As with the request token, dismissProgress is called after either outcome.
            view.dismissProgress()
            Timber.d("#authorizationEvent($result)")
        })
    }

    override fun onTwitterAccountsClick() {
        navigator.navigateToTwitterAccounts()
    }

    override fun onPocketAuthenticationClick() {
        // Reuse an already obtained request token instead of requesting a new one
        val authUriReady = pocketOauthViewModel.authUriLiveData.value
        if (authUriReady is AuthUriResult.Success) {
            Timber.d("#onPocketAuthenticationClick()")
            navigator.openAuthPage(authUriReady.authenticationUri)
            return
        }

        // While a request is in flight, neither a progress dialog nor a second authorize call is
        // started.
        if (!pocketOauthViewModel.isActive()) {
            view.showProgress(R.string.settings_dialog_message_authenticating)
            pocketOauthViewModel.authorize(pocketRedirectUri)
        }
        Timber.d("#getRequestToken(skipped=${pocketOauthViewModel.isActive()})")
    }

    override fun onPocketAuthorizationFinished() {
        view.showProgress(R.string.settings_dialog_message_authenticating)
        // Throws if the value is null or a Failure, so this relies on the redirect arriving only
        // after a Success has been stored.
        val authUriReady = pocketOauthViewModel.authUriLiveData.value as AuthUriResult.Success
        // The result arrives through userNameLiveData, whose observer closes the dialog shown just
        // above.
        pocketOauthViewModel.requestAccessToken(authUriReady.token)
        Timber.d("#onPocketAuthorizationFinished()")
    }

    override fun onLicensesClick() {
        navigator.navigateToLicenses()
    }
}
