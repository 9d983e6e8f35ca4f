package com.app.common.wear.messaging

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.experimental.Continuation

/**
 * Handles a [Task] by resuming [cont] with its result or its error
 */
internal class TaskCompletionListener<TResult : Any>(
        cont: Continuation<TResult>
) : OnCompleteListener<TResult> {
    /**
     * Atomic so a detach on the cancelling thread is seen by the thread that delivers onComplete.
     */
    private val handlerRef = AtomicReference<((Task<TResult>) -> Unit)?>(CompletionHandler(cont))

    /**
     * Passes the completed task on to the handler, unless detached
     */
    override fun onComplete(task: Task<TResult>) {
        // The handler is read once, so a concurrent detach cannot null it between the check and
        // the call.
        handlerRef.get()?.invoke(task)
    }

    /**
     * Detach from the continuation so later completions are ignored
     */
    fun detach() {
        handlerRef.set(null)
    }

    private class CompletionHandler<T>(
            private val cont: Continuation<T>
    ) : (Task<T>) -> Unit {
        override fun invoke(task: Task<T>) {
            if (task.isSuccessful) {
                cont.resume(task.result)
            } else {
                // Callers always get an ApiException; any other exception, or none, becomes
                // INTERNAL_ERROR.
                cont.resumeWithException(task.exception as? ApiException
                        ?: ApiException(Status(CommonStatusCodes.INTERNAL_ERROR)))
            }
        }
    }
}
