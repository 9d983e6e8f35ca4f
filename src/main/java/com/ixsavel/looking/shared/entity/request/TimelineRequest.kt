/*
 * Holds a user id and an optional since_id read from JSON; both stay null when their keys are
 * absent.
 */
package com.ixsavel.looking.shared.entity.request

import com.google.gson.annotations.SerializedName

class TimelineRequest : UserIdRequest {

    @SerializedName("user_id")
    override val userId: Long? = null

    /** Tweet ID */
    @SerializedName("since_id")
    val sinceId: Long? = null

    override fun toString(): String {
        return "TimelineRequest(userId=$userId, sinceId=$sinceId)"
    }

}
