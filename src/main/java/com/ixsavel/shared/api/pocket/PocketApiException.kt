/*
 * Exception for a Pocket error response, holding the parsed error and an optional rate limit; its
 * message is the error's message.
 */
package com.ixsavel.shared.api.pocket

import com.ixsavel.shared.api.pocket.entity.PocketError
import com.ixsavel.shared.api.pocket.entity.RateLimit

class PocketApiException(private val error: PocketError,
                         private val rateLimit: RateLimit?) : PocketException() {

    override val message: String?
        get() = error.message

    override fun toString(): String {
        return "PocketApiException(error=$error, rateLimit=$rateLimit)"
    }

}
