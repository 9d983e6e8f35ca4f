/*
 * Runs the two Pocket OAuth steps inside launch blocks from ViewModelBase and publishes each
 * outcome as an event. authorize asks the repository for a request token tied to the redirect URI,
 * then builds the authentication URI. requestAccessToken exchanges that token for the user name.
 * Only PocketException becomes a Failure; any other exception escapes the try.
 */
package com.ixsavel.looking.settings.main

import android.arch.lifecycle.LiveData
import android.net.Uri
import com.ixsavel.looking.di.pocket.PocketRepository
import com.ixsavel.looking.settings.main.PocketOAuthContract.PocketOAuthViewModel.AuthUriResult
import com.ixsavel.looking.settings.main.PocketOAuthContract.PocketOAuthViewModel.UserNameResult
import com.ixsavel.looking.shared.arch.lifecycle.MutableLiveEvent
import com.ixsavel.looking.shared.arch.lifecycle.ViewModelBase
import com.ixsavel.shared.api.pocket.PocketException
import timber.log.Timber

internal class PocketOAuthViewModelImpl(
        private val pocketRepository: PocketRepository
) : ViewModelBase(), PocketOAuthContract.PocketOAuthViewModel {

    /**
     * Public and mutable here; the interface exposes it read-only through authUriLiveData.
     */
    val authUriResult = MutableLiveEvent<AuthUriResult>()

    val userNameResult = MutableLiveEvent<UserNameResult>()


    override val authUriLiveData: LiveData<AuthUriResult>
        get() = authUriResult

    override val userNameLiveData: LiveData<UserNameResult>
        get() = userNameResult


    override fun authorize(redirectUri: Uri) {
        launch {
            val result = try {
                val auth = pocketRepository.requestToken(redirectUri)
                // The same redirect URI, as a string, is passed again to build the authentication
                // URI.
                AuthUriResult.Success(auth.token, auth.getAuthenticationUri(redirectUri.toString()))
            } catch (e: PocketException) {
                Timber.e(e)
                AuthUriResult.Failure()
            }
            // postValue delivers the result on the main thread, whichever thread launch runs this
            // block on.
            authUriResult.postValue(result)
        }
    }

    override fun requestAccessToken(requestToken: String) {
        launch {
            val result = try {
                val token = pocketRepository.authenticate(requestToken)
                UserNameResult.Success(token.userName)
            } catch (e: PocketException) {
                Timber.e(e)
                UserNameResult.Failure()
            }
            userNameResult.postValue(result)
        }
    }
}
