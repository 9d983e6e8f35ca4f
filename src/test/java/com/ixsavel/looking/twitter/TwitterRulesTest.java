/*
 * Covers rules on the Twitter side: the GsonPreferences account store, TweetMapperImpl's mapping
 * of SDK Tweet models into the app's Timeline, that mapping's date parsing when many mappers run
 * at once, and TwitterSourceImpl rejecting an unknown user id. Input tweets are written as JSON
 * and parsed with Gson into the SDK model, so each case controls exactly which fields exist.
 */
package com.ixsavel.looking.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsavel.looking.di.preferences.GsonPreferences;
import com.ixsavel.looking.shared.entity.twitter.Timeline;
import com.ixsavel.looking.shared.entity.twitter.Tweet;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import kotlin.coroutines.experimental.EmptyCoroutineContext;
import kotlinx.coroutines.experimental.BuildersKt;

@RunWith(RobolectricTestRunner.class)
public class TwitterRulesTest {

    /**
     * JUnit makes a new test instance and Robolectric a new application for every test, so each
     * test starts from empty default preferences.
     */
    private final GsonPreferences store = new GsonPreferences(
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()), new Gson());

    @Test
    public void accountStoreRoundTrip() {
        assertEquals("alice", store.findByIdAndName(1, "alice").getName());
        store.findByIdAndName(2, "bob");
        // findByIdAndName creates an entry the first time an id is seen and afterwards returns the
        // stored one unchanged, so the new name is ignored and the count stays at two.
        assertEquals("alice", store.findByIdAndName(1, "renamed").getName());
        assertEquals(2, store.getValues().size());
        store.delete(1);
        assertNull(store.findById(1));
        assertEquals("bob", store.findById(2).toTwitterAccount().getUserName());

        // The signed-in account is kept apart from the id-keyed entries, so it is still null after
        // two of those were stored.
        assertNull(store.getAccount());
        store.saveAccount("token", "carol");
        assertEquals("carol", store.getAccount().getUserName());
    }

    @Test
    public void mapperKeepsRetweetsQuotesUrlsAndMedia() {
        String user = "{\"id\":7,\"name\":\"Bob\",\"screen_name\":\"bob\",\"profile_image_url_https\":\"https://i/b_normal.png\"}";
        String quoted = "{\"id\":1,\"text\":\"a &amp; b &lt;3\",\"created_at\":\"Wed Aug 27 13:08:45 +0000 2008\",\"user\":" + user
                + ",\"entities\":{\"urls\":[{\"url\":\"https://t.co/x\",\"display_url\":\"x.com\",\"expanded_url\":\"https://x.com\"}]}"
                + ",\"extended_entities\":{\"media\":[{\"type\":\"photo\",\"url\":\"https://t.co/p\",\"display_url\":\"p\",\"media_url_https\":\"https://i/p.png\"}]}}";
        // The first element is a quote with an unparseable created_at, the second is a retweet;
        // both point at tweet 1, which carries one URL entity and one photo.
        String json = "[{\"id\":2,\"text\":\"quote\",\"created_at\":\"bad\",\"favorited\":true,\"user\":" + user + ",\"quoted_status\":" + quoted + "},"
                + "{\"id\":3,\"text\":\"RT\",\"retweeted\":true,\"user\":" + user + ",\"retweeted_status\":" + quoted + "}]";
        List<com.twitter.sdk.android.core.models.Tweet> source = new Gson().fromJson(json,
                new TypeToken<List<com.twitter.sdk.android.core.models.Tweet>>() {}.getType());

        Timeline timeline = new TweetMapperImpl().mapTweets(source);

        Tweet quote = timeline.getTweets().get(0);
        // A created_at that cannot be parsed maps to -1 instead of failing the whole timeline.
        assertEquals(-1, quote.getCreatedAt());
        assertTrue(quote.getLiked());
        // HTML entities are unescaped, and 1219842525000 is Aug 27 13:08:45 2008 UTC in epoch
        // milliseconds.
        assertEquals("a & b <3", quote.getQuotedTweet().getText());
        assertEquals(1219842525000L, quote.getQuotedTweet().getCreatedAt());
        assertEquals("https://x.com", quote.getQuotedTweet().getUrls().get(0).getExpandedUrl());
        // Photos get a :small suffix on media_url_https, and profile images swap _normal for
        // _bigger.
        assertEquals("https://i/p.png:small", quote.getQuotedTweet().getMedium().get(0).getUrl().getExpandedUrl());
        assertEquals("https://i/b_bigger.png", quote.getUser().getProfileUrl());
        // Media come only from a tweet's own extended_entities, so the quote does not inherit the
        // quoted tweet's photo.
        assertTrue(quote.getMedium().isEmpty());

        Tweet retweet = timeline.getTweets().get(1);
        // A retweet's own text becomes empty; its content is reached through getRetweetedTweet.
        assertEquals("", retweet.getText());
        assertTrue(retweet.getRetweeted());
        assertEquals(1, retweet.getRetweetedTweet().getId());
        assertEquals(1, retweet.getRetweetedTweet().getMedium().size());
    }

    @Test
    public void timelinesMappedAtOnceKeepTheirDates() throws Exception {
        StringBuilder json = new StringBuilder("[");
        // The 200 tweets spread over days 10 to 27, hours 10 to 22 and years 1990 to 2019, so
        // dates mixed up between parses show as a different date.
        for (int i = 0; i < 200; i++) {
            json.append(i == 0 ? "" : ",").append("{\"id\":").append(i).append(",\"text\":\"t\",\"created_at\":\"Wed Aug ")
                    .append(10 + i % 18).append(" ").append(10 + i % 13).append(":08:45 +0000 ").append(1990 + i % 30)
                    .append("\",\"user\":{\"id\":7,\"name\":\"Bob\",\"screen_name\":\"bob\",\"profile_image_url_https\":\"https://i/b.png\"}}");
        }
        List<com.twitter.sdk.android.core.models.Tweet> source = new Gson().fromJson(json.append("]").toString(),
                new TypeToken<List<com.twitter.sdk.android.core.models.Tweet>>() {}.getType());
        String alone = dates(new TweetMapperImpl().mapTweets(source));
        // i = 0 gives Aug 10 10:08:45 1990 UTC, which is 650282925000 ms.
        assertTrue(alone.startsWith("650282925000 "));

        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<String>> mapped = new ArrayList<>();
        // Forty mappings on four threads must each give exactly the single-threaded dates; any
        // parser state shared between mapper instances would show here as a mismatched string.
        for (int i = 0; i < 40; i++) {
            mapped.add(pool.submit(() -> dates(new TweetMapperImpl().mapTweets(source))));
        }
        for (Future<String> each : mapped) {
            assertEquals(alone, each.get());
        }
        pool.shutdown();
    }

    private static String dates(Timeline timeline) {
        StringBuilder dates = new StringBuilder();
        for (Tweet tweet : timeline.getTweets()) {
            dates.append(tweet.getCreatedAt()).append(' ');
        }
        return dates.toString();
    }

    @Test
    public void unknownUserFailsBeforeAnyRequest() throws Exception {
        TwitterCore core = TwitterCore.getInstance();
        // The client factory throws AssertionError, so reaching it would show as that error
        // instead of the expected TwitterAuthException.
        TwitterSourceImpl repository = new TwitterSourceImpl(core, core.getSessionManager(),
                session -> {
                    throw new AssertionError("no client is made");
                },
                new com.ixsavel.shared.api.http.HttpFetcher(new okhttp3.OkHttpClient()), store, () -> 20,
                new TweetMapperImpl());
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> repository.fetchTimeline(42, 20, null, continuation));
            fail();
        } catch (TwitterAuthException expected) {
            assertEquals("TwitterSession not found by 42", expected.getMessage());
        }
    }
}
