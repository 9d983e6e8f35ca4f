// Stand-in for Google Play services: a call's result, here known when the call returns.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        // This runs at once on the calling thread, not posted later as in Play services.
        callback.onResult(result);
    }
}
