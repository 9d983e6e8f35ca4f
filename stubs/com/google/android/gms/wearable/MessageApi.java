// Stand-in for Google Play services' wearable data layer: messages (see Wearable).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface MessageApi {
    PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data);

    /**
     * This and removeListener give PendingResult<Result> here, while Play services declares
     * PendingResult<Status>.
     */
    PendingResult<Result> addListener(GoogleApiClient client, MessageListener listener);

    PendingResult<Result> removeListener(GoogleApiClient client, MessageListener listener);

    interface MessageListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    interface SendMessageResult extends Result {
        int getRequestId();
    }
}
