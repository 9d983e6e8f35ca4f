/*
 * Gson model of a user list with its id, name, description, creation time as a Long, a mode string
 * and a User.
 */
package com.ixsavel.looking.shared.entity.twitter

import com.google.gson.annotations.SerializedName

data class UserList(@SerializedName("id") val id: Long,
                    @SerializedName("name") val name: String,
                    @SerializedName("created_at") val createdAt: Long,
                    @SerializedName("description") val description: String,
                    @SerializedName("mode") val mode: String,
                    @SerializedName("user") val user: User)
