// Stand-in for Google Play services' wearable data layer: sends a message to the other side in
// this process, on the main thread, as the paired device would receive it.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;

public class MessageClient {
    private final boolean phone;

    MessageClient(boolean phone) {
        this.phone = phone;
    }

    public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
        // nodeId is ignored here: the message goes to the other side, while Play services sends it
        // to the given node.
        return Task.forResult(Wearable.deliver(phone, path, data));
    }

    public Task<Void> addListener(OnMessageReceivedListener listener) {
        Wearable.addListener(phone, listener);
        return Task.forResult(null);
    }

    public Task<Boolean> removeListener(OnMessageReceivedListener listener) {
        return Task.forResult(Wearable.removeListener(phone, listener));
    }

    public interface OnMessageReceivedListener {
        void onMessageReceived(MessageEvent messageEvent);
    }
}
