/*
 * Gson wrapper mapping the JSON "lists" array to a list of UserList.
 */
package com.ixsavel.looking.shared.entity.twitter

import com.google.gson.annotations.SerializedName

data class UserLists(@SerializedName("lists") val lists: List<UserList>)
