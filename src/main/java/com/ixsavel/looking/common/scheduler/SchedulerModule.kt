/*
 * Supplies a Scheduler backed by a cached thread pool, which adds threads on demand and reuses
 * idle ones.
 */
package com.ixsavel.looking.common.scheduler

import com.ixsavel.looking.common.AppContract
import dagger.internal.Factory
import java.util.concurrent.Executors

class SchedulerModule private constructor() : Factory<AppContract.Scheduler> {

    /**
     * Every get() makes a new scheduler with its own pool.
     */
    override fun get(): AppContract.Scheduler = object : AppContract.Scheduler {
        override val executorService = Executors.newCachedThreadPool()
    }

    companion object {
        @JvmStatic
        fun create() = SchedulerModule()
    }
}
