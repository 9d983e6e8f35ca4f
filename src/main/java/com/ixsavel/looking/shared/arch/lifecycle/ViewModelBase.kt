/*
 * Base for view models that keep a handle to their latest coroutine, launched on a context chosen
 * at construction that defaults to DefaultDispatcher. isActive reads that handle, and onCleared
 * cancels it when the model is discarded.
 */
package com.ixsavel.looking.shared.arch.lifecycle

import android.arch.lifecycle.ViewModel
import kotlin.coroutines.experimental.CoroutineContext
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.DefaultDispatcher
import kotlinx.coroutines.experimental.Job
import timber.log.Timber

/** ViewModel と Coroutine のベースとなるクラス
 */
open class ViewModelBase(
        private val context: CoroutineContext = DefaultDispatcher
) : ViewModel(), ActiveCheck {

    private var job: Job? = null

    override fun isActive(): Boolean {
        // False until launch has been called at least once.
        return job?.isActive ?: false
    }

    /**
     * Open so subclasses can cancel extra work, but they should still call this to stop the stored
     * job.
     */
    open fun cancelJob() {
        job?.apply {
            if (isActive) {
                cancel()
            }
        }
    }

    override fun onCleared() {
        Timber.d("#onCanceled()")
        cancelJob()
    }

    protected fun launch(block: suspend CoroutineScope.() -> Unit) {
        // Overwrites any earlier handle, so only the newest job is cancelled by cancelJob or
        // onCleared.
        job = kotlinx.coroutines.experimental.launch(context, block = block)
    }
}
