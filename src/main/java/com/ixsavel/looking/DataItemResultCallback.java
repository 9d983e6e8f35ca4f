/*
 * Logs an error when a Wearable data item write reports a failed status; success is silent.
 */
package com.ixsavel.looking;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;

class DataItemResultCallback implements ResultCallback<DataApi.DataItemResult> {

    final Object callback;

    DataItemResultCallback(Object callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(DataApi.DataItemResult dataItemResult) {
        if (!dataItemResult.getStatus().isSuccess()) {
            // Uses the listener service's simple class name as the tag, so these failures appear
            // alongside that service's own log entries.
            Log.e(TwitterListenerService.class.getSimpleName(), "ERROR: failed to putDataItem, status code: "
                    + dataItemResult.getStatus().getStatusCode());
        }
    }
}
