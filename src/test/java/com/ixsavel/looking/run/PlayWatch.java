/*
 * Exercises the phone side of the watch message protocol end to end. It signs in to Twitter
 * through the login screen, then to Pocket through settings, where StartLooking.follow plays the
 * browser step against the Pocket test server. It waits each time for the state that proves the
 * step finished. Only then does it create MessageListenerService and send each path with its UTF-8
 * payload to the phone node through the watch's MessageClient. Replies come back through a
 * listener into a shared list, and each request waits until that list grows before printing its
 * reply.
 */
package com.ixsavel.looking.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.ixsavel.looking.Looping;
import com.ixsavel.looking.background.MessageListenerService;
import com.ixsavel.looking.login.LoginActivity;
import com.ixsavel.looking.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.pocket.PocketApiServer;
import server.twitter.TwitterApiServer;

/**
 * Plays the watch against the started MessageListenerService: signs in to Twitter (as alice) and
 * Pocket against the stand-ins, sends each of the twelve requests and prints each answer. Run by
 * the README's command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayWatch {

    /**
     * CopyOnWriteArrayList lets the listener add replies while the loop reads size() and get()
     * without locking.
     */
    private final List<MessageEvent> replies = new CopyOnWriteArrayList<>();

    @Test
    public void play() throws Exception {
        TwitterApiServer twitter = new TwitterApiServer();
        System.setProperty("twitter.api.url", twitter.url());
        System.setProperty("pocket.api.url", new PocketApiServer().url());
        System.setProperty("twitter.signin.user", "alice");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StartLooking.click(login.getWindow().getDecorView(), "Sign in with Twitter");
        Looping.until(() -> login.isFinishing());
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        StartLooking.click(settings.getWindow().getDecorView(), "Sign in to Pocket");
        // Tapping the Pocket entry queues a browser intent, and peeking leaves it queued so that
        // follow can take it, load the page and hand the redirect back to settings.
        Looping.until(() -> shadowOf(settings).peekNextStartedActivity() != null);
        StartLooking.follow(settings);
        // Pocket sign-in counts as done once pocket_account exists in the default preferences.
        Looping.until(() -> PreferenceManager.getDefaultSharedPreferences(settings).contains("pocket_account"));

        Robolectric.buildService(MessageListenerService.class).create();
        MessageClient watch = Wearable.getWatchMessageClient();
        watch.addListener(replies::add);
        // Only the photo request adds the :small suffix to its media URL; the icon request sends
        // its URL unchanged.
        String photo = twitter.url() + "media/E0245E-640x480.png:small";
        // Each row is a message path and its payload. An empty string sends an empty payload, and
        // the icon and photo rows send a URL as plain text rather than JSON.
        String[][] requests = {
                {"/looking/warmup", ""},
                {"/looking/home/timeline", "{}"},
                {"/looking/mentions/timeline", "{}"},
                {"/looking/lists", "{}"},
                {"/looking/list/timeline", "{\"list_id\":7001}"},
                {"/looking/tweet/post", "{\"text\":\"Sent from the watch\"}"},
                {"/looking/tweet/retweet", "{\"tweet_id\":5002}"},
                {"/looking/tweet/like", "{\"tweet_id\":5003}"},
                {"/looking/accounts", ""},
                {"/looking/pocket/add", "{\"url\":\"https://example.com/notes\",\"tweet_id\":5002}"},
                {"/looking/account/icon", twitter.url() + "media/1DA1F2-48x48_bigger.png"},
                {"/looking/tweet/photo", photo},
        };
        for (String[] request : requests) {
            // The size recorded before sending is both the wait condition and the index read
            // afterwards, which assumes exactly one reply per request, arriving in order.
            int before = replies.size();
            System.out.println("> " + request[0] + " " + request[1]);
            watch.sendMessage(Wearable.PHONE_NODE_ID, request[0], request[1].getBytes(StandardCharsets.UTF_8));
            Looping.until(() -> replies.size() > before);
            MessageEvent reply = replies.get(before);
            byte[] data = reply.getData();
            // A reply whose request path ends in icon or photo is summarised by its byte count, so
            // a 1200-byte icon prints as "1200 bytes of image". Other payloads are decoded as
            // UTF-8 text, and a null payload prints a marker.
            String shown = data == null ? "(no payload)" : request[0].endsWith("icon") || request[0].endsWith("photo")
                    ? data.length + " bytes of image" : new String(data, StandardCharsets.UTF_8);
            // Text longer than 300 characters is cut to its first 300 characters followed by an
            // ellipsis.
            System.out.println("< " + reply.getPath() + " " + (shown.length() > 300 ? shown.substring(0, 300) + "…" : shown));
        }
    }
}
