/*
 * Base for application-aware view models that keep a handle to their latest coroutine: launch
 * stores it, isActive reads it, and onCleared cancels it so the work stops when the model is
 * discarded.
 */
package com.ixsavel.looking.shared.arch.lifecycle

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.Job
import timber.log.Timber

/** AndroidViewModel と Coroutine のベースとなるクラス
 */
open class AndroidViewModelBase protected constructor(
        application: Application
) : AndroidViewModel(application), ActiveCheck {

    private var job: Job? = null

    override fun isActive(): Boolean {
        // False before the first launch, while job is still null.
        return job?.isActive ?: false
    }

    /**
     * Does nothing if no job was launched or it already finished.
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
        // Runs on the library's default context and overwrites any earlier handle, so cancelJob
        // and onCleared reach only this newest job.
        job = kotlinx.coroutines.experimental.launch(block = block)
    }
}
