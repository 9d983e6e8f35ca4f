/*
 * Keeps one Google API client with the Wearable API for the whole process. Connect and disconnect
 * both go through getApiClient(), so either one builds the client first if it does not exist yet.
 */
package com.ixsavel.looking;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.ixsavel.looking.app.LookingApplication;

/**
 * ウェアラブルの画面が共有する Google Play Services のクライアントを持つ.
 */
public class PlayServiceApplication extends LookingApplication {

    private GoogleApiClient mApiClient;

    /**
     * Built on first use; connecting is up to connectPlayService().
     */
    public GoogleApiClient getApiClient() {
        // The client is created once; later calls return the same one.
        if (mApiClient == null) {
            mApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Wearable.API)
                    .build();
        }
        return mApiClient;
    }

    public void connectPlayService() {
        getApiClient().connect();
    }

    public void disconnectPlayService() {
        getApiClient().disconnect();
    }
}
