/*
 * Supplies Dagger bindings for background message handling. Coroutines run on the default
 * dispatcher. Because these providers are unscoped, every injection of Job gets a fresh parent.
 * Outgoing messages use 2500 ms connection and send timeouts.
 */
package com.ixsavel.looking.background

import android.content.Context
import com.app.common.wear.messaging.MessageSender
import com.ixsavel.looking.background.reply.AccountResolver
import com.ixsavel.looking.twitter.TwitterRepository
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.DefaultDispatcher
import kotlin.coroutines.experimental.CoroutineContext

@Module
class ServiceModule {

    @Provides
    fun provideCoroutineContext(): CoroutineContext = DefaultDispatcher

    @Provides
    fun provideParentJob(): Job = Job()

    @Provides
    fun provideMessenger(context: Context): MessageSender
            = MessageSender.Builder(context)
            .setConnectionTimeout(2500L)
            .setSendTimeout(2500L)
            .build()

    @Provides
    fun provideAccountResolver(repository: TwitterRepository) = AccountResolver(repository)
}
