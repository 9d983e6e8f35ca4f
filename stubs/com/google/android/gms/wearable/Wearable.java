// Stand-in for Google Play services' wearable data layer, in one process: a phone node (the
// clients that the app gets from a Context, and its listener services) and a watch node (the
// client of getWatchMessageClient, which a run uses to play the watch). A message goes to the
// listeners of the other node, posted to the main looper.
package com.google.android.gms.wearable;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Wearable {
    public static final String PHONE_NODE_ID = "phone-node";
    public static final String WATCH_NODE_ID = "watch-node";

    private static final List<MessageClient.OnMessageReceivedListener> phoneListeners =
            new CopyOnWriteArrayList<>();
    private static final List<MessageClient.OnMessageReceivedListener> watchListeners =
            new CopyOnWriteArrayList<>();
    private static final AtomicInteger requestIds = new AtomicInteger();

    public static MessageClient getMessageClient(Context context) {
        return new MessageClient(true);
    }

    /** The watch's side of the data layer. */
    public static MessageClient getWatchMessageClient() {
        return new MessageClient(false);
    }

    public static NodeClient getNodeClient(Context context) {
        return new NodeClient(true);
    }

    public static CapabilityClient getCapabilityClient(Context context) {
        return new CapabilityClient();
    }

    static Node node(final boolean phone) {
        return new Node() {
            public String getId() {
                return phone ? PHONE_NODE_ID : WATCH_NODE_ID;
            }

            public String getDisplayName() {
                return phone ? "phone" : "watch";
            }

            public boolean isNearby() {
                return true;
            }
        };
    }

    static void addListener(boolean phone, MessageClient.OnMessageReceivedListener listener) {
        (phone ? phoneListeners : watchListeners).add(listener);
    }

    static boolean removeListener(boolean phone, MessageClient.OnMessageReceivedListener listener) {
        return (phone ? phoneListeners : watchListeners).remove(listener);
    }

    static int deliver(boolean fromPhone, final String path, final byte[] data) {
        final int requestId = requestIds.incrementAndGet();
        final String source = fromPhone ? PHONE_NODE_ID : WATCH_NODE_ID;
        final MessageEvent event = new MessageEvent() {
            public int getRequestId() {
                return requestId;
            }

            public String getPath() {
                return path;
            }

            public byte[] getData() {
                return data;
            }

            public String getSourceNodeId() {
                return source;
            }
        };
        Handler main = new Handler(Looper.getMainLooper());
        for (final MessageClient.OnMessageReceivedListener listener
                : fromPhone ? watchListeners : phoneListeners) {
            main.post(() -> listener.onMessageReceived(event));
        }
        return requestId;
    }
}
