/*
 * Gson model of a session pairing a numeric id with a user name.
 */
package com.ixsavel.looking.shared.entity.twitter

import com.google.gson.annotations.SerializedName

data class Session(@SerializedName("id") val id: Long,
                   @SerializedName("user_name") val userName: String)
