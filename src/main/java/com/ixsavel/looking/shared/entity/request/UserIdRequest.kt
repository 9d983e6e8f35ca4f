/*
 * Shared view of requests that expose a nullable user id.
 */
package com.ixsavel.looking.shared.entity.request

interface UserIdRequest {
    val userId: Long?
}
