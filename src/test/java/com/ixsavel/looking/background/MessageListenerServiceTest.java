/*
 * Exercises MessageListenerService as the watch would: every request and answer is a message on a
 * /looking path, with JSON or raw bytes as the body. setUp points the service at a local Twitter
 * test server and starts it. ask sends one request, waits for the next reply, and checks both its
 * path and that it came from the phone node. Failures come back on a path of their own: a
 * "/failed" form of the request path, or the authentication failure path when no usable session
 * exists.
 */
package com.ixsavel.looking.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;
import com.ixsavel.looking.Looping;
import com.ixsavel.looking.R;
import com.ixsavel.looking.login.LoginActivity;
import com.ixsavel.looking.run.StartLooking;
import com.ixsavel.looking.settings.SettingsActivity;
import com.ixsavel.looking.shared.entity.twitter.SessionList;
import com.ixsavel.looking.shared.entity.twitter.Timeline;
import com.ixsavel.looking.shared.entity.twitter.UserLists;
import com.twitter.sdk.android.core.TwitterCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.pocket.PocketApiServer;
import server.twitter.TwitterApiServer;

/** Plays the watch: each request goes to the started service, each answer comes back here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageListenerServiceTest {

    private final Gson gson = new Gson();
    /**
     * Filled by the watch listener and read by ask while it waits, in arrival order.
     */
    private final List<MessageEvent> replies = new CopyOnWriteArrayList<>();
    private final MessageClient watch = Wearable.getWatchMessageClient();
    private final MessageClient.OnMessageReceivedListener listener = replies::add;
    private TwitterApiServer server;
    private ServiceController<MessageListenerService> service;

    @Before
    public void setUp() throws Exception {
        server = new TwitterApiServer();
        System.setProperty("twitter.api.url", server.url());
        watch.addListener(listener);
        // The service is created before any sign-in, so it has to pick up a later sign-in by
        // itself.
        service = Robolectric.buildService(MessageListenerService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
        watch.removeListener(listener);
        server.close();
        System.clearProperty("twitter.api.url");
        System.clearProperty("twitter.signin.user");
    }

    @Test
    public void timelines() throws Exception {
        signIn();
        // An empty JSON object asks for the home timeline with no options; the reply body on the
        // same path is the Timeline as JSON.
        Timeline home = gson.fromJson(text(ask("/looking/home/timeline", "{}", "/looking/home/timeline")), Timeline.class);
        assertEquals(5, home.getTweets().size());
        assertEquals(5005, home.getTweets().get(0).getId());

        Timeline mentions = gson.fromJson(text(ask("/looking/mentions/timeline", "{}", "/looking/mentions/timeline")), Timeline.class);
        assertEquals(5003, mentions.getTweets().get(0).getId());
        assertEquals(1, mentions.getTweets().size());

        // With since_id 5002 the list timeline holds two tweets. The first is a retweet whose own
        // text comes back empty while its retweeted tweet holds the words.
        Timeline list = gson.fromJson(text(ask("/looking/list/timeline", "{\"list_id\":7001,\"since_id\":5002}",
                "/looking/list/timeline")), Timeline.class);
        assertEquals(2, list.getTweets().size());
        assertEquals("", list.getTweets().get(0).getText());
        assertEquals("Notes on watch apps: https://t.co/notes", list.getTweets().get(0).getRetweetedTweet().getText());
    }

    @Test
    public void lists() throws Exception {
        signIn();
        // user_id 1001 is the account signIn creates; the list's owner comes back inside the list.
        UserLists lists = gson.fromJson(text(ask("/looking/lists", "{\"user_id\":1001}", "/looking/lists")), UserLists.class);
        assertEquals("Friends", lists.getLists().get(0).getName());
        assertEquals("alice", lists.getLists().get(0).getUser().getScreenName());
    }

    @Test
    public void postRetweetAndLike() throws Exception {
        signIn();
        // in_reply_id in the request becomes in_reply_to_status_id on the test server's tweet
        // 9000.
        ask("/looking/tweet/post", "{\"text\":\"Hello from the watch\",\"in_reply_id\":5003}", "/looking/tweet/post");
        assertEquals("Hello from the watch", server.tweet(9000).get("text").getAsString());
        assertEquals(5003, server.tweet(9000).get("in_reply_to_status_id").getAsLong());

        ask("/looking/tweet/retweet", "{\"tweet_id\":5001}", "/looking/tweet/retweet");
        // The retweet is stored as tweet 9001 and points at 5001 through retweeted_status_id.
        assertEquals(5001, server.tweet(9001).get("retweeted_status_id").getAsLong());

        ask("/looking/tweet/like", "{\"tweet_id\":5001}", "/looking/tweet/like");
        assertTrue(server.isFavorited(1001, 5001));
    }

    @Test
    public void accountsAndIcon() throws Exception {
        // Before any sign-in the accounts reply is exactly an empty sessions array.
        assertEquals("{\"sessions\":[]}", text(ask("/looking/accounts", "", "/looking/accounts")));
        signIn();
        SessionList sessions = gson.fromJson(text(ask("/looking/accounts", "", "/looking/accounts")), SessionList.class);
        assertEquals("alice", sessions.getSessions().get(0).getUserName());

        String url = server.url() + "media/1DA1F2-48x48_bigger.png";
        // The icon's reply path ends with the String hashCode of its URL, and the body is the raw
        // image bytes.
        byte[] icon = ask("/looking/account/icon", url, "/looking/account/icon/" + url.hashCode()).getData();
        assertEquals(48, BitmapFactory.decodeByteArray(icon, 0, icon.length).getWidth());
    }

    @Test
    public void photoIsShrunkForTheWatch() throws Exception {
        String url = server.url() + "media/E0245E-1000x500.png:small";
        // A photo's reply path also ends with the URL's String hashCode; this one decodes to 333
        // pixels wide.
        byte[] photo = ask("/looking/tweet/photo", url, "/looking/tweet/photo/" + url.hashCode()).getData();
        assertEquals(333, BitmapFactory.decodeByteArray(photo, 0, photo.length).getWidth());

        String missing = server.url() + "nothing.png";
        // The missing image is answered on the "/failed/" path with no body.
        assertEquals(null, ask("/looking/tweet/photo", missing, "/looking/tweet/photo/failed/" + missing.hashCode()).getData());

        // Its size can be read, but its pixels are cut off.
        ByteArrayOutputStream webp = new ByteArrayOutputStream();
        // Built locally, so the test controls the exact bytes: a 1000 by 500 WebP cut to half its
        // length.
        Bitmap big = Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888);
        big.eraseColor(0xFF336699);
        big.compress(Bitmap.CompressFormat.WEBP, 90, webp);
        byte[] half = Arrays.copyOf(webp.toByteArray(), webp.size() / 2);
        // A one-off HTTP server on a free port, chosen by passing 0, serves those bytes for any
        // path with a matching length.
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, half.length);
            exchange.getResponseBody().write(half);
            exchange.close();
        });
        host.start();
        try {
            String cut = "http://127.0.0.1:" + host.getAddress().getPort() + "/half.webp";
            // The cut image is answered on the failure path too, with no body.
            assertEquals(null, ask("/looking/tweet/photo", cut, "/looking/tweet/photo/failed/" + cut.hashCode()).getData());
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            host.stop(0);
        }
    }

    @Test
    public void pocketAdd() throws Exception {
        // With no Pocket account linked yet, the add answers on the authentication failure path.
        ask("/looking/pocket/add", "{\"url\":\"https://example.com/notes\",\"tweet_id\":5002}",
                "/looking/account/authenticate/failed");
        // try-with-resources closes the Pocket test server, and the finally clears its URL
        // property.
        try (PocketApiServer pocket = new PocketApiServer()) {
            System.setProperty("pocket.api.url", pocket.url());
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            // StartLooking.click is retried until it returns true.
            Looping.until(() -> StartLooking.click(settings.getWindow().getDecorView(), "Sign in to Pocket"));
            Looping.until(() -> shadowOf(settings).peekNextStartedActivity() != null);
            StartLooking.follow(settings);
            // Linking counts as done once the default SharedPreferences hold the pocket_account
            // key.
            Looping.until(() -> android.preference.PreferenceManager.getDefaultSharedPreferences(settings)
                    .contains("pocket_account"));

            // The added item reaches the Pocket test server with the URL, and with the tweet id as
            // the string "5002".
            ask("/looking/pocket/add", "{\"url\":\"https://example.com/notes\",\"tweet_id\":5002}", "/looking/pocket/add");
            assertEquals("https://example.com/notes", pocket.items().get(0).get("url"));
            assertEquals("5002", pocket.items().get(0).get("tweet_id"));
            // Without a url, the add answers on "/looking/pocket/add/failed".
            ask("/looking/pocket/add", "{\"tweet_id\":5002}", "/looking/pocket/add/failed");
        } finally {
            System.clearProperty("pocket.api.url");
        }
    }

    @Test
    public void warmupAnswersVersionCode() throws Exception {
        // Warmup needs no body and answers with the text "1".
        assertEquals("1", text(ask("/looking/warmup", "", "/looking/warmup")));
    }

    @Test
    public void failuresAnswerOnTheirPaths() throws Exception {
        // Before signIn, a timeline request answers on the authentication failure path.
        ask("/looking/home/timeline", "{}", "/looking/account/authenticate/failed");
        signIn();
        // List id 1 and tweet id 1 fail on the test server, so they answer on their own failed
        // paths.
        ask("/looking/list/timeline", "{\"list_id\":1}", "/looking/list/timeline/failed");
        ask("/looking/tweet/like", "{\"user_id\":1001,\"tweet_id\":1}", "/looking/tweet/like/failed");
        // User 1002 has no session here, so lists fails as unauthenticated.
        ask("/looking/lists", "{\"user_id\":1002}", "/looking/account/authenticate/failed");
        // Clearing session 1001, the one signIn made, leaves no signed-in user again.
        TwitterCore.getInstance().getSessionManager().clearSession(1001);
        ask("/looking/home/timeline", "{}", "/looking/account/authenticate/failed");
        signIn();
        // With the server closed the request fails on the network, and the answer comes on the
        // request's own failed path, not the authentication one.
        server.close();
        ask("/looking/mentions/timeline", "{}", "/looking/mentions/timeline/failed");
    }

    /**
     * Signs in through LoginActivity as the user named by the property; the activity finishing
     * marks the sign-in done.
     */
    private void signIn() throws Exception {
        System.setProperty("twitter.signin.user", "alice");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_button).performClick();
        Looping.until(login::isFinishing);
    }

    /**
     * Replies are matched by position: the first reply after the count taken before sending counts
     * as this request's, so requests must not overlap.
     */
    private MessageEvent ask(String path, String data, String replyPath) throws Exception {
        int before = replies.size();
        watch.sendMessage(Wearable.PHONE_NODE_ID, path, data.getBytes(StandardCharsets.UTF_8));
        Looping.until(() -> replies.size() > before);
        MessageEvent reply = replies.get(before);
        assertEquals(replyPath, reply.getPath());
        assertEquals(Wearable.PHONE_NODE_ID, reply.getSourceNodeId());
        return reply;
    }

    /**
     * Decodes the reply body as UTF-8 text; a null body throws a NullPointerException here.
     */
    private static String text(MessageEvent event) {
        return new String(event.getData(), StandardCharsets.UTF_8);
    }
}
