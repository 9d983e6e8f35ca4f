/*
 * Collects Pocket's six rate limit headers into nullable numbers, and tells whether a reply shows
 * a limit used up.
 */
package com.ixsavel.shared.api.pocket.entity

import okhttp3.Headers

/**
 * The user's and the consumer key's limits, from Pocket's X-Limit-* headers; reset is in seconds.
 */
data class RateLimit(val userLimit: Int?, val userRemaining: Int?, val userReset: Int?,
                     val keyLimit: Int?, val keyRemaining: Int?, val keyReset: Int?) {

    /**
     * Each field is null when its header is missing or not an integer, e.g. "abc" gives null.
     */
    constructor(headers: Headers) : this(
            headers["X-Limit-User-Limit"]?.toIntOrNull(),
            headers["X-Limit-User-Remaining"]?.toIntOrNull(),
            headers["X-Limit-User-Reset"]?.toIntOrNull(),
            headers["X-Limit-Key-Limit"]?.toIntOrNull(),
            headers["X-Limit-Key-Remaining"]?.toIntOrNull(),
            headers["X-Limit-Key-Reset"]?.toIntOrNull())

    /**
     * The check compares raw strings, so only a remaining value of exactly "0" counts; missing
     * headers give false.
     */
    companion object {
        /** Pocket sends the limits only when a limit was reached. */
        fun isRateLimit(headers: Headers) =
                headers["X-Limit-User-Remaining"] == "0" || headers["X-Limit-Key-Remaining"] == "0"
    }
}
