/*
 * Carries out PocketRepository by passing each call to the Pocket client, except getAccount, which
 * reads AccountStore; only authenticate touches both, writing the new credentials to the store.
 */
package com.ixsavel.looking.di.pocket

import android.net.Uri
import com.ixsavel.looking.di.preferences.AccountStore
import com.ixsavel.looking.di.preferences.PocketAccessToken
import com.ixsavel.shared.api.pocket.Pocket
import com.ixsavel.shared.api.pocket.PocketException
import com.ixsavel.shared.api.pocket.entity.PocketAuthorization

class PocketRepositoryImpl(
        private val pocket: Pocket,
        private val accountStore: AccountStore
) : PocketRepository {

    override fun getAccount(): PocketAccessToken? {
        return accountStore.getAccount()
    }

    @Throws(PocketException::class)
    override suspend fun requestToken(uri: Uri): PocketAuthorization {
        return pocket.requestToken(uri)
    }

    override suspend fun authenticate(requestToken: String): PocketAccessToken {
        // Saves the token and user name through accountStore before building the returned
        // PocketAccessToken from the same two values, so a later getAccount sees this sign-in; if
        // obtainAccessToken throws, nothing is saved.
        return pocket.obtainAccessToken(requestToken)
                .also { t ->
                    accountStore.saveAccount(t.accessToken, t.userName)
                }.let { t ->
                    PocketAccessToken(t.accessToken, t.userName)
                }
    }

    @Throws(PocketException::class)
    override suspend fun saveArticle(accessToken: String, url: String, tweetId: Long?) {
        pocket.addItem(url, tweetId = tweetId, accessToken = accessToken)
    }
}
