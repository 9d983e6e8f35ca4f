// Stand-in for Google Play services' wearable data layer: a phone-side service that gets the
// messages the watch sends while it is alive.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service
        implements MessageClient.OnMessageReceivedListener {

    @Override
    public void onCreate() {
        super.onCreate();
        Wearable.addListener(true, this);
    }

    @Override
    public void onDestroy() {
        Wearable.removeListener(true, this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service can't be bound here, while Play services binds to it to deliver events.
        return null;
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
    }
}
