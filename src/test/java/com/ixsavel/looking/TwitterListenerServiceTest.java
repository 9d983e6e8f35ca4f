/*
 * Exercises TwitterListenerService through the Wearable data layer under Robolectric, with a local
 * Twitter test server behind it. Requests go out as messages to the phone node. The service
 * answers failures and sign-out with messages, and answers timelines, lists, users and photos with
 * data items. The listeners record every message, the latest DataMap per item path and every
 * delivered path, and each test polls these with Looping.until.
 */
package com.ixsavel.looking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.ixsavel.looking.shared.model.TinyTimeline;
import com.ixsavel.looking.shared.model.TinyUser;
import com.ixsavel.looking.shared.model.TinyUserLists;
import com.ixsavel.looking.utils.DataMapConverter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import server.twitter.TwitterApiServer;

/** Plays the older watch against the older phone service over the data layer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TwitterListenerServiceTest {

    /**
     * Written from the listener callbacks and read by the polling lambdas, hence the concurrent
     * collections.
     */
    private final List<MessageEvent> messages = new CopyOnWriteArrayList<>();
    /**
     * Keeps only the latest DataMap for each path, so a later timeline replaces an earlier one
     * under "/timeline".
     */
    private final Map<String, DataMap> items = new ConcurrentHashMap<>();
    /**
     * Records every delivery, repeats of the same path included, which items cannot show.
     */
    private final List<String> delivered = new CopyOnWriteArrayList<>();
    private final MessageApi.MessageListener messageListener = messages::add;
    private final DataApi.DataListener dataListener = events -> {
        for (DataEvent event : events) {
            items.put(event.getDataItem().getUri().getPath(), DataMapItem.fromDataItem(event.getDataItem()).getDataMap());
            delivered.add(event.getDataItem().getUri().getPath());
        }
    };
    private GoogleApiClient watch;
    private TwitterApiServer twitter;
    private ServiceController<TwitterListenerService> service;

    @Before
    public void setUp() throws Exception {
        twitter = new TwitterApiServer();
        System.setProperty("twitter.api.url", twitter.url());
        // The watch side is its own GoogleApiClient, built on a bare Robolectric activity and
        // connected before the listeners are added.
        watch = new GoogleApiClient.Builder(Robolectric.setupActivity(android.app.Activity.class)).addApi(Wearable.API).build();
        watch.connect();
        Wearable.MessageApi.addListener(watch, messageListener);
        Wearable.DataApi.addListener(watch, dataListener);
    }

    @After
    public void tearDown() {
        Wearable.MessageApi.removeListener(watch, messageListener);
        Wearable.DataApi.removeListener(watch, dataListener);
        // service is null when a test ended before creating it.
        if (service != null) {
            service.destroy();
        }
        twitter.close();
        System.clearProperty("twitter.api.url");
        System.clearProperty("twitter.signin.user");
    }

    @Test
    public void signedOutAnswersUnauthenticated() throws Exception {
        // Created with no signed-in user, the service sends "/unauthenticated" without being
        // asked, and answers a timeline request the same way.
        service = Robolectric.buildService(TwitterListenerService.class).create();
        Looping.until(() -> !messages.isEmpty());
        assertEquals("/unauthenticated", messages.get(0).getPath());
        send("/request-timeline", "");
        Looping.until(() -> messages.size() > 1);
        assertEquals("/unauthenticated", messages.get(1).getPath());
    }

    @Test
    public void timelineListsAndUser() throws Exception {
        signIn("alice");
        send("/request-timeline", "");
        // The home timeline arrives as a Parcelable under key "timeline" in the "/timeline" item.
        Looping.until(() -> items.containsKey("/timeline"));
        TinyTimeline timeline = DataMapConverter.toParcelable(items.get("/timeline"), "timeline", TinyTimeline.CREATOR);
        assertEquals(5, timeline.getAvairableTweets().size());
        assertEquals("Quoting Carol", timeline.getAvairableTweets().get(0).text);

        send("/request-mentions", "");
        // Mentions reuse the "/timeline" path, so the wait is for its content to change to one
        // tweet rather than for the key to appear.
        Looping.until(() -> DataMapConverter.toParcelable(items.get("/timeline"), "timeline", TinyTimeline.CREATOR)
                .getAvairableTweets().size() == 1);

        // Lists come back in an item named after the request path, "/request-lists", under key
        // "lists".
        send("/request-lists", "");
        Looping.until(() -> items.containsKey("/request-lists"));
        TinyUserLists lists = DataMapConverter.toParcelable(items.get("/request-lists"), "lists", TinyUserLists.CREATOR);
        assertEquals("Friends", lists.getAvairableLists().get(0).name);

        // The message body is the list id as text; that list's timeline replaces "/timeline" with
        // four tweets.
        send("/request-list-timeline", "7001");
        Looping.until(() -> DataMapConverter.toParcelable(items.get("/timeline"), "timeline", TinyTimeline.CREATOR).getAvairableTweets().size() == 4);

        // The user item sits at "/request-user" under key "user".
        send("/request-user", "");
        Looping.until(() -> items.containsKey("/request-user"));
        TinyUser user = DataMapConverter.toParcelable(items.get("/request-user"), "user", TinyUser.CREATOR);
        assertEquals("alice", user.screenName);
        assertEquals("1DA1F2", user.linkTextColor);

        // The same user again is still a change, thanks to its dummy entry, so it is delivered.
        send("/request-user", "");
        // Counting deliveries rather than item contents proves that the second identical request
        // produced a second data event.
        Looping.until(() -> delivered.stream().filter("/request-user"::equals).count() == 2);
    }

    @Test
    public void photoComesAsAsset() throws Exception {
        signIn();
        // The service stores the photo under "/photo/" plus the hashCode of the parsed Uri, so the
        // test builds the path the same way; the bytes are an Asset keyed by the URL itself.
        String url = twitter.url() + "media/17BF63-640x480.png";
        send("/request-photo", url);
        String path = "/photo/" + Uri.parse(url).hashCode();
        Looping.until(() -> items.containsKey(path));
        byte[] jpeg = items.get(path).getAsset(url).getData();
        Bitmap photo = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(320, photo.getWidth());
        assertEquals(240, photo.getHeight());
    }

    @Test
    public void actionsAndTheirFailures() throws Exception {
        signIn();
        // The body is the text and the reply id joined by a comma. The text keeps its own comma,
        // so the service splits at the last one, giving "Hello, from the old watch" and 5001.
        send("/tweet", "Hello, from the old watch,5001");
        // The post shows up on the test server as tweet 9000, and the retweet after it as 9001.
        Looping.until(() -> twitter.tweet(9000) != null);
        assertEquals("Hello, from the old watch", twitter.tweet(9000).get("text").getAsString());
        assertEquals(5001, twitter.tweet(9000).get("in_reply_to_status_id").getAsLong());

        send("/request-retweet", "5002");
        Looping.until(() -> twitter.tweet(9001) != null);
        send("/request-favorite", "5003");
        // Favoriting is checked for user 1002, the account this test signs in as.
        Looping.until(() -> twitter.isFavorited(1002, 5003));

        // Four requests that must each fail: id 1 for retweet and favorite, an empty tweet with
        // reply id -1, and a Pocket add with no linked account.
        send("/request-retweet", "1");
        send("/request-favorite", "1");
        send("/tweet", ",-1");
        send("/request-pocket", "https://example.com,5002");
        // Exactly four messages in total also shows that the successful actions above sent no
        // message.
        Looping.until(() -> messages.size() == 4);
        // Sorting by order() makes the comparison independent of the order in which the failures
        // arrive.
        assertEquals("[/failed-retweet, /failed-favorite, /failed-tweet, /failed-pocket]",
                messages.stream().map(MessageEvent::getPath).sorted((a, b) -> order(a) - order(b)).collect(java.util.stream.Collectors.toList()).toString());
    }

    /**
     * Position in the expected list; an unexpected path gets -1 and sorts first.
     */
    private static int order(String path) {
        return java.util.Arrays.asList("/failed-retweet", "/failed-favorite", "/failed-tweet", "/failed-pocket").indexOf(path);
    }

    private void signIn() throws Exception {
        signIn("bob");
    }

    /**
     * The property must be set before MainActivity is built. The service is created only after
     * SettingsFragment shows, so it starts signed in.
     */
    private void signIn(String user) throws Exception {
        System.setProperty("twitter.signin.user", user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.login_button).performClick();
        Looping.until(() -> main.getFragmentManager().findFragmentById(android.R.id.content) instanceof SettingsFragment);
        service = Robolectric.buildService(TwitterListenerService.class).create();
    }

    /**
     * Sends the UTF-8 bytes of data from the watch client to the phone node.
     */
    private void send(String path, String data) {
        Wearable.MessageApi.sendMessage(watch, Wearable.PHONE_NODE_ID, path, data.getBytes(StandardCharsets.UTF_8));
    }
}
