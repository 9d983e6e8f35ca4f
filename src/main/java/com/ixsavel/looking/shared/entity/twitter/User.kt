/*
 * Gson model of a user mapping JSON id, name, screen_name and profile_url; Tweet and UserList
 * embed it.
 */
package com.ixsavel.looking.shared.entity.twitter

import com.google.gson.annotations.SerializedName

data class User(@SerializedName("id") val id: Long,
                @SerializedName("name") val name: String,
                @SerializedName("screen_name") val screenName: String,
                @SerializedName("profile_url") val profileUrl: String) {

    companion object
}
