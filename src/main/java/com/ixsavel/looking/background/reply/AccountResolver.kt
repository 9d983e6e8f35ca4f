package com.ixsavel.looking.background.reply

import com.ixsavel.looking.shared.entity.request.UserIdRequest
import com.ixsavel.looking.twitter.TwitterRepository
import com.ixsavel.looking.di.preferences.TwitterAccount

/**
 * Null tells callers no account is available, and both request handlers then reply on the
 * authenticate-failed path.
 */
class AccountResolver(private val twitterRepository: TwitterRepository) {

    fun resolveAccount(message: UserIdRequest): TwitterAccount? {
        val userId = message.userId
        // Without a user id in the request, the first stored account is used.
        return if (userId != null) {
            twitterRepository.getAccountById(userId)
        } else {
            twitterRepository.accounts.firstOrNull()
        }
    }
}
