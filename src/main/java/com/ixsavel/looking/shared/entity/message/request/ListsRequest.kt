/*
 * A request for a user's lists; userId is written to JSON as user_id and also shown in toString.
 */
package com.ixsavel.looking.shared.entity.message.request

import com.google.gson.annotations.SerializedName
import com.ixsavel.looking.shared.entity.request.UserIdRequest

class ListsRequest : UserIdRequest {

    @SerializedName("user_id")
    override val userId: Long? = null

    override fun toString(): String {
        return "ListsRequest(userId=$userId)"
    }
}
