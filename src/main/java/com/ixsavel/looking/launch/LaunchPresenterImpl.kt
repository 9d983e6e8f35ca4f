/*
 * Chooses the first screen: with no stored Twitter accounts the navigator opens login, otherwise
 * settings, and either way the launch screen then finishes.
 */
package com.ixsavel.looking.launch

import com.ixsavel.looking.twitter.TwitterRepository
import javax.inject.Inject

internal class LaunchPresenterImpl @Inject constructor(
        private val navigator: LaunchContract.LaunchNavigator,
        private val twitterRepository: TwitterRepository
) : LaunchContract.LaunchPresenter {

    override fun start() {
        if (twitterRepository.accounts.isEmpty()) {
            navigator.openLogin()
        } else {
            navigator.openSettings()
        }
        navigator.finish()
    }
}
