// Stand-in for Firebase Performance (not served): enqueues the call without measuring it.
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

public class FirebasePerfOkHttpClient {
    public static void enqueue(Call call, Callback callback) {
        // Calls enqueue directly, where the Firebase client first wraps the callback so that it
        // records the request's timing.
        call.enqueue(callback);
    }
}
