/*
 * Declares the handler that a message listener service delegates to, which also observes that
 * service's lifecycle.
 */
package com.ixsavel.looking.background

import android.arch.lifecycle.LifecycleObserver
import com.google.android.gms.wearable.MessageEvent

interface MessageListenerContract {

    interface EventHandler : LifecycleObserver {

        fun onMessageReceived(messageEvent: MessageEvent)
    }
}
