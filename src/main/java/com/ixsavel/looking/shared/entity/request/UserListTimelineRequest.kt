/*
 * Gson-read request holding a user id, a list id and an optional since_id; an absent list_id
 * leaves 0, and the other ids stay null.
 */
package com.ixsavel.looking.shared.entity.request

import com.google.gson.annotations.SerializedName

class UserListTimelineRequest : UserIdRequest {

    @SerializedName("user_id")
    override val userId: Long? = null

    /** List Id */
    @SerializedName("list_id")
    val listId: Long = 0L

    /** Tweet ID */
    @SerializedName("since_id")
    val sinceId: Long? = null

    override fun toString(): String {
        return "UserListTimelineRequest(userId=$userId, listId=$listId, sinceId=$sinceId)"
    }

}
