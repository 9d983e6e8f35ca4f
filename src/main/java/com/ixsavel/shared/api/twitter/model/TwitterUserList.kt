package com.ixsavel.shared.api.twitter.model

import com.google.gson.annotations.SerializedName
import com.twitter.sdk.android.core.models.User

/**
 * A list as the REST API sends it.
 */
data class TwitterUserList(@SerializedName("id") val id: Long,
                           @SerializedName("name") val name: String,
                           @SerializedName("created_at") val createdAt: String?,
                           @SerializedName("description") val description: String,
                           @SerializedName("mode") val mode: String,
                           @SerializedName("user") val user: User)
