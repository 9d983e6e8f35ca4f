/*
 * Holds Pocket's access token reply, which Gson fills from access_token and username.
 */
package com.ixsavel.shared.api.pocket.entity

import com.google.gson.annotations.SerializedName

data class AccessToken(@SerializedName("access_token") val accessToken: String,
                       @SerializedName("username") val userName: String)
