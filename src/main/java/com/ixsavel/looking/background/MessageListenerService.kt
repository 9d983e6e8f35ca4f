/*
 * Injects an event handler, ties it to the service lifecycle and passes each incoming Wear message
 * to it.
 */
package com.ixsavel.looking.background

import com.google.android.gms.wearable.MessageEvent
import dagger.android.AndroidInjection
import javax.inject.Inject

class MessageListenerService : LifecycleListenerService() {

    @Inject lateinit var eventHandler: MessageListenerContract.EventHandler

    override fun onCreate() {
        AndroidInjection.inject(this)
        // Added before super.onCreate so the handler is already registered when the dispatcher
        // emits ON_CREATE.
        lifecycle.addObserver(eventHandler)
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removed only after super.onDestroy, so the handler still receives ON_DESTROY.
        lifecycle.removeObserver(eventHandler)
    }

    override fun onMessageReceived(messageEvent: MessageEvent) {
        eventHandler.onMessageReceived(messageEvent)
    }
}
