/*
 * Turns a Wear message listener service into a LifecycleOwner. Each service callback goes through
 * a ServiceLifecycleDispatcher before the superclass runs, so observers receive create, start and
 * destroy events in step with the service. Subclasses attach observers through getLifecycle.
 */
package com.ixsavel.looking.background

import android.annotation.SuppressLint
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.ServiceLifecycleDispatcher
import android.content.Intent
import com.google.android.gms.wearable.WearableListenerService

@SuppressLint("Registered")
open class LifecycleListenerService : WearableListenerService(), LifecycleOwner {

    override fun getLifecycle(): Lifecycle = dispatcher.lifecycle

    // Forwards the service callbacks as lifecycle events to the observers.
    private val dispatcher = ServiceLifecycleDispatcher(this)

    override fun onCreate() {
        dispatcher.onServicePreSuperOnCreate()
        super.onCreate()
    }

    override fun onStart(intent: Intent, startId: Int) {
        dispatcher.onServicePreSuperOnStart()
        super.onStart(intent, startId)
    }

    /**
     * This override makes no dispatcher call; start events reach observers only through onStart.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int
            = super.onStartCommand(intent, flags, startId)

    override fun onDestroy() {
        dispatcher.onServicePreSuperOnDestroy()
        super.onDestroy()
    }
}
