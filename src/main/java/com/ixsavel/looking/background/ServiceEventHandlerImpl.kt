/*
 * Runs each received message on its own coroutine, picking a handler by the message path. Every
 * coroutine is launched as a child of one parent job. When the observed lifecycle reaches
 * ON_DESTROY, that parent is cancelled, which also cancels any handler still running.
 */
package com.ixsavel.looking.background

import android.arch.lifecycle.Lifecycle.Event.ON_CREATE
import android.arch.lifecycle.Lifecycle.Event.ON_DESTROY
import android.arch.lifecycle.OnLifecycleEvent
import com.app.common.wear.messaging.MessageSender
import com.ixsavel.looking.background.reply.MessageHandler
import com.google.android.gms.wearable.MessageEvent
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.launch
import timber.log.Timber
import javax.inject.Provider
import kotlin.coroutines.experimental.CoroutineContext

class ServiceEventHandlerImpl(
        private val coroutineContext: CoroutineContext,
        private val parentJob: Job,
        private val handlers: Map<String, MessageHandler>,
        private val messengerProvider: Provider<MessageSender>
) : MessageListenerContract.EventHandler {

    @OnLifecycleEvent(ON_CREATE)
    fun onCreate() {
        Timber.d("#onCreate")
    }

    @OnLifecycleEvent(ON_DESTROY)
    fun onDestroy() {
        Timber.d("#onDestroy")
        parentJob.cancel()
    }

    override fun onMessageReceived(messageEvent: MessageEvent) {
        Timber.d("#onMessageReceived(path=${messageEvent.path}, nodeId=${messageEvent.sourceNodeId})")
        launch(coroutineContext, parent = parentJob) {
            // A path with no entry in the map is dropped without a reply or log. A MessageSender
            // is fetched from the provider for each message.
            handlers[messageEvent.path]?.handle(messengerProvider.get(), messageEvent)
        }
    }
}
