/*
 * Builds the page address where the user approves this request token.
 */
package com.ixsavel.shared.api.pocket.entity

import android.net.Uri
import com.google.gson.annotations.SerializedName

/**
 * The request token, which the user authorizes on Pocket's page.
 */
data class PocketAuthorization(@SerializedName("code") val token: String) {

    /**
     * Uri.Builder appends request_token and redirect_uri to Pocket's authorize path as encoded
     * query parameters.
     */
    fun getAuthenticationUri(redirectUri: String): Uri =
            Uri.parse("https://getpocket.com/auth/authorize").buildUpon()
                    .appendQueryParameter("request_token", token)
                    .appendQueryParameter("redirect_uri", redirectUri)
                    .build()
}
