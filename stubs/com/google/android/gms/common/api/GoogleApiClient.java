// Stand-in for Google Play services' client. Connecting always succeeds. A client built inside a
// WearableListenerService belongs to the phone node of the in-process data layer (Wearable); any
// other client belongs to the watch node.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.wearable.WearableListenerService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GoogleApiClient {
    private final boolean phone;
    private final List<ConnectionCallbacks> callbacks = new CopyOnWriteArrayList<>();
    private boolean connected;

    private GoogleApiClient(boolean phone) {
        this.phone = phone;
    }

    /** Whether this client is the phone's side of the data layer. */
    public boolean isPhone() {
        return phone;
    }

    public void connect() {
        // This marks the client connected at once, before onConnected runs, while Play services
        // connects asynchronously and isConnected stays false until then.
        connected = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ConnectionCallbacks callback : callbacks) {
                callback.onConnected(null);
            }
        });
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public void registerConnectionCallbacks(ConnectionCallbacks callback) {
        callbacks.add(callback);
    }

    public void unregisterConnectionCallbacks(ConnectionCallbacks callback) {
        callbacks.remove(callback);
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public static class Builder {
        private final GoogleApiClient client;

        public Builder(Context context) {
            client = new GoogleApiClient(builtByListenerService());
        }

        /**
         * The api is ignored, so every client reaches the whole in-process data layer.
         */
        public Builder addApi(Api<?> api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            client.registerConnectionCallbacks(callback);
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }

        /**
         * Play services has no such check: the role comes from the call stack, true when any
         * frame's class extends WearableListenerService.
         */
        private static boolean builtByListenerService() {
            for (StackTraceElement frame : new Throwable().getStackTrace()) {
                try {
                    Class<?> type = Class.forName(frame.getClassName(), false,
                            GoogleApiClient.class.getClassLoader());
                    if (WearableListenerService.class.isAssignableFrom(type)) {
                        return true;
                    }
                } catch (ClassNotFoundException ignored) {
                    // a frame of another loader is no listener service
                }
            }
            return false;
        }
    }
}
