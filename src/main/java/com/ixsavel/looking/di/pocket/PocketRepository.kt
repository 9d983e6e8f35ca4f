/*
 * Declares the Pocket operations the app needs: reading the stored account, the two-step sign-in
 * from request token to access token, and saving an article URL with an optional tweet id.
 */
package com.ixsavel.looking.di.pocket

import android.net.Uri
import com.ixsavel.looking.di.preferences.PocketAccessToken
import com.ixsavel.shared.api.pocket.PocketException
import com.ixsavel.shared.api.pocket.entity.PocketAuthorization

interface PocketRepository {

    fun getAccount(): PocketAccessToken?

    @Throws(PocketException::class)
    suspend fun requestToken(uri: Uri): PocketAuthorization

    @Throws(PocketException::class)
    suspend fun authenticate(requestToken: String): PocketAccessToken

    @Throws(PocketException::class)
    suspend fun saveArticle(accessToken: String, url: String, tweetId: Long?)
}
