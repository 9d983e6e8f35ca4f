/*
 * Gson-read request holding a user id and an optional since_id tweet id; both stay null when their
 * keys are absent.
 */
package com.ixsavel.looking.shared.entity.request

import com.google.gson.annotations.SerializedName

class MentionsTimelineRequest : UserIdRequest {

    @SerializedName("user_id")
    override val userId: Long? = null

    /** Tweet ID */
    @SerializedName("since_id")
    val sinceId: Long? = null

    override fun toString(): String {
        return "MentionsTimelineRequest(userId=$userId, sinceId=$sinceId)"
    }

}
