/*
 * Drives the watch app's activities end to end under Robolectric against a local TwitterApiServer.
 * signIn logs in through MainActivity and then starts TwitterListenerService, which answers the
 * watch's requests. Each test opens a screen, waits with Looping.until for asynchronous results,
 * and checks views, started intents or what the server recorded. The server address and the
 * signed-in user travel through the system properties twitter.api.url and twitter.signin.user. The
 * helpers at the end read fragments, images and text out of the view tree.
 */
package com.ixsavel.looking.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.view.GridViewPager;
import android.support.wearable.view.WearableListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.ixsavel.looking.Looping;
import com.ixsavel.looking.MainActivity;
import com.ixsavel.looking.PhotoPagerActivity;
import com.ixsavel.looking.PlayServiceApplication;
import com.ixsavel.looking.R;
import com.ixsavel.looking.SettingsFragment;
import com.ixsavel.looking.ThemeActivity;
import com.ixsavel.looking.TimelineActivity;
import com.ixsavel.looking.TweetActivity;
import com.ixsavel.looking.TwitterListenerService;
import com.ixsavel.looking.UserListActivity;
import com.ixsavel.looking.fragment.TweetActionFragment;
import com.ixsavel.looking.fragment.TweetCardFragment;
import com.ixsavel.looking.model.TimelineRequest;
import com.ixsavel.looking.model.TweetReply;
import com.ixsavel.looking.run.StartLooking;
import com.ixsavel.looking.shared.model.ShortenUri;
import com.ixsavel.looking.shared.model.TinyTweet;
import com.ixsavel.looking.shared.model.TinyUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.twitter.TwitterApiServer;

/** Each older watch screen under PlayServiceApplication, with TwitterListenerService answering. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PlayServiceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchScreensTest {

    private TwitterApiServer twitter;
    /**
     * Set by signIn or directly by a test; tearDown destroys whichever controller was stored last.
     */
    private ServiceController<TwitterListenerService> phone;

    @Before
    public void setUp() throws Exception {
        twitter = new TwitterApiServer();
        System.setProperty("twitter.api.url", twitter.url());
    }

    @After
    public void tearDown() {
        if (phone != null) {
            phone.destroy();
        }
        twitter.close();
        // Both properties are cleared so the next test starts with neither a server address nor a
        // sign-in user.
        System.clearProperty("twitter.api.url");
        System.clearProperty("twitter.signin.user");
    }

    @Test
    public void timelineShowsCardsAndActions() throws Exception {
        signIn("bob");
        TimelineActivity timeline = timeline("/request-timeline", "");
        // The first page is the tweet card; its text and author come from the fake server's
        // timeline.
        Looping.until(() -> page(timeline) instanceof TweetCardFragment);
        assertEquals("Quoting Carol", text(page(timeline).getView(), R.id.tweet_text));
        assertEquals("Alice", text(page(timeline).getView(), R.id.tweet_user));

        GridViewPager pager = timeline.findViewById(R.id.pager);
        // Column 1 of row 0 is the Retweet action; clicking its icon makes the phone post the
        // retweet, which the server stores as tweet 9000 pointing at 5005.
        pager.setCurrentItem(0, 1);
        Looping.until(() -> page(timeline) instanceof TweetActionFragment);
        assertEquals("Retweet", text(page(timeline).getView(), android.R.id.text1));
        page(timeline).getView().findViewById(android.R.id.icon).performClick();
        Looping.until(() -> twitter.tweet(9000) != null);
        assertEquals(5005, twitter.tweet(9000).get("retweeted_status_id").getAsLong());
        // The confirmation starts asynchronously, so the test waits for it before reading its
        // animation type.
        Looping.until(() -> shadowOf(timeline).peekNextStartedActivity() != null);
        assertEquals(ConfirmationActivity.SUCCESS_ANIMATION, shadowOf(timeline).getNextStartedActivity()
                .getIntExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, 0));

        // Column 3 should become the Reply action, so its label is polled until it shows.
        pager.setCurrentItem(0, 3);
        Looping.until(() -> "Reply".equals(text(page(timeline).getView(), android.R.id.text1)));
        page(timeline).getView().findViewById(android.R.id.icon).performClick();
        // Reply sends no request; it opens TweetActivity locally and carries the author's handle.
        Intent reply = shadowOf(timeline).getNextStartedActivity();
        assertEquals(TweetActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("@alice", ((TweetReply) reply.getSerializableExtra(TweetActivity.EXTRA_REPLY)).tweetedUser);
    }

    @Test
    public void emptyAndFailedTimelinesSaySo() throws Exception {
        // With no sign-in, the service answers with the sign-in prompt.
        phone = Robolectric.buildService(TwitterListenerService.class).create();
        TimelineActivity signedOut = timeline("/request-timeline", "");
        Looping.until(() -> "Sign in on your phone".equals(text(signedOut, android.R.id.message)));
        // Destroyed here because signIn below stores a new controller in phone, and only that one
        // is destroyed by tearDown.
        phone.destroy();

        signIn("bob");
        TimelineActivity mentions = timeline("/request-mentions", "");
        Looping.until(() -> "No tweets".equals(text(mentions, android.R.id.message)));
        // The empty result is shown as a message, and the error_message view is made visible.
        assertEquals(View.VISIBLE, mentions.findViewById(R.id.error_message).getVisibility());
    }

    @Test
    public void tweetFromSpeech() throws Exception {
        signIn("bob");
        Intent intent = new Intent().putExtra(TweetActivity.EXTRA_REPLY, new TweetReply("5005,@alice"));
        TweetActivity tweet = Robolectric.buildActivity(TweetActivity.class, intent).setup().get();
        // Opening TweetActivity with a reply at once asks for speech input through
        // startActivityForResult.
        Intent speech = shadowOf(tweet).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());

        speak(tweet, speech, "nice one");
        // The recognised words are prefixed with the reply target's handle.
        assertEquals("@alice nice one", text(tweet, R.id.content));
        // Clicking the delayed confirmation discards the text and starts a new speech request.
        tweet.findViewById(R.id.delayed_confirm).performClick();
        assertEquals("", text(tweet, R.id.content));
        speech = shadowOf(tweet).getNextStartedActivityForResult().intent;

        speak(tweet, speech, "nice one, really");
        // Left alone, the second result is posted without a click; its comma is dropped and the
        // reply id 5005 is kept.
        Looping.until(() -> twitter.tweet(9000) != null);
        assertEquals("@alice nice one really", twitter.tweet(9000).get("text").getAsString());
        assertEquals(5005, twitter.tweet(9000).get("in_reply_to_status_id").getAsLong());
        Looping.until(tweet::isFinishing);
        assertEquals(ConfirmationActivity.class.getName(),
                shadowOf(tweet).getNextStartedActivity().getComponent().getClassName());

        // The application owns one GoogleApiClient; a TweetActivity started with ACTION_MAIN
        // connects it and disconnects it on destroy.
        GoogleApiClient shared = ((PlayServiceApplication) tweet.getApplication()).getApiClient();
        ActivityController<TweetActivity> shortcut = Robolectric.buildActivity(TweetActivity.class,
                new Intent(new String(Intent.ACTION_MAIN))).setup();
        assertTrue(shared.isConnected());
        shortcut.destroy();
        assertFalse(shared.isConnected());
    }

    @Test
    public void userListsNewestFirst() throws Exception {
        signIn("alice");
        UserListActivity lists = Robolectric.setupActivity(UserListActivity.class);
        WearableListView list = lists.findViewById(R.id.wearable_list);
        // The adapter arrives asynchronously; the list is then laid out at 320 by 320 by hand so
        // its rows exist as children, checked in order as Work and then Friends.
        Looping.until(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 320);
        assertEquals("Work", text(list.getChildAt(0), android.R.id.text1));
        assertEquals("Friends", text(list.getChildAt(1), android.R.id.text1));

        // Tapping the Friends row opens TimelineActivity with a list-timeline request whose data
        // is 7001.
        list.getChildAt(1).performClick();
        Intent open = shadowOf(lists).getNextStartedActivity();
        TimelineRequest request = (TimelineRequest) open.getSerializableExtra(TimelineActivity.EXTRA_TWITTER_REQUEST);
        assertEquals("/request-list-timeline", request.path);
        assertEquals("7001", request.data);
    }

    @Test
    public void themeFromThePhoneThenDefault() throws Exception {
        signIn("alice");
        ThemeActivity theme = Robolectric.setupActivity(ThemeActivity.class);
        // Choosing the Twitter colours finishes the activity once they arrive, and stores the same
        // colour for text and background.
        StartLooking.click(theme.getWindow().getDecorView(), "My Twitter colours");
        Looping.until(theme::isFinishing);
        assertEquals("#1DA1F2", ThemeActivity.getTextColor(theme));
        assertEquals("#1DA1F2", ThemeActivity.getBackgroundColor(theme));

        ThemeActivity again = Robolectric.setupActivity(ThemeActivity.class);
        WearableListView list = again.findViewById(R.id.wearable_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 320);
        // The stored #1DA1F2 shows in the first row's text as the opaque int 0xFF1DA1F2.
        assertEquals(0xFF1DA1F2, ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getCurrentTextColor());
        // Default colours finishes at once, with no wait, and clears the stored user theme.
        StartLooking.click(again.getWindow().getDecorView(), "Default colours");
        assertTrue(again.isFinishing());
        assertTrue(!ThemeActivity.hasUserTheme(again));
    }

    @Test
    public void photosAreShown() throws Exception {
        signIn("bob");
        // The first URL names a file the server does not have; the other two name 640x480 and
        // 100x200 images.
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(twitter.url() + "nothing.png",
                twitter.url() + "media/E0245E-640x480.png", twitter.url() + "media/17BF63-100x200.png"));
        PhotoPagerActivity photos = Robolectric.buildActivity(PhotoPagerActivity.class,
                new Intent().putExtra(PhotoPagerActivity.EXTRA_URL_LIST, urls)).setup().get();
        List<String> failed = new CopyOnWriteArrayList<>();
        GoogleApiClient watch = new GoogleApiClient.Builder(photos).addApi(Wearable.API).build();
        // A second client listens on the Wearable message API to catch the "/failed-photo"
        // message.
        Wearable.MessageApi.addListener(watch, event -> failed.add(event.getPath()));
        // The missing photo's page is gone before its failure comes back.
        GridViewPager pager = photos.findViewById(R.id.pager);
        pager.setCurrentItem(0, 1);
        Looping.until(() -> photo(photos) != null && failed.contains("/failed-photo"));
        // Both widths agree with fitting each image inside 320 by 320 while keeping its shape:
        // 640×480 scales by 0.5 to 320 wide, and 100×200 scales by 1.6 to 160 wide.
        assertEquals(320, ((BitmapDrawable) photo(photos)).getBitmap().getWidth());

        pager.setCurrentItem(0, 2);
        Looping.until(() -> photo(photos) != null);
        assertEquals(160, ((BitmapDrawable) photo(photos)).getBitmap().getWidth());
    }

    @Test
    public void cardLinksItsDisplayUrlsAsWritten() throws Exception {
        // The tweet is filled in by hand, so the card is tested without the phone or the server.
        TinyTweet tweet = new TinyTweet();
        tweet.text = "Read https://t.co/w";
        tweet.createdDate = new Date();
        tweet.user = new TinyUser();
        tweet.user.name = "Bob";
        tweet.mediaUris = new ArrayList<>();
        tweet.uris = new ArrayList<>(Arrays.asList(new ShortenUri("https://t.co/w",
                "https://en.wikipedia.org/wiki/Bridge_(card_game)", "en.wikipedia.org/wiki/Bridge_(c…")));
        // The linked span covers the display URL exactly as given, with the parentheses and
        // trailing ellipsis included.
        assertEquals("[en.wikipedia.org/wiki/Bridge_(c…]", links(tweet));

        tweet.text = "No links here";
        tweet.uris.clear();
        assertEquals("[]", links(tweet));
    }

    private static String links(TinyTweet tweet) {
        // A bare Activity hosts the fragment, and commitNow makes its view exist before the text
        // is read.
        Activity host = Robolectric.setupActivity(Activity.class);
        host.getFragmentManager().beginTransaction()
                .add(android.R.id.content, TweetCardFragment.newInstance(tweet)).commitNow();
        Spanned text = (Spanned) ((TextView) host.findViewById(R.id.tweet_text)).getText();
        List<String> links = new ArrayList<>();
        // Each URLSpan's covered text, not its target, is collected.
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            links.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        return links.toString();
    }

    /**
     * Logs in through MainActivity's login button as the user named in the property, and creates
     * the listener service only after SettingsFragment shows; tearDown destroys that service.
     */
    private void signIn(String user) throws Exception {
        System.setProperty("twitter.signin.user", user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.login_button).performClick();
        Looping.until(() -> main.getFragmentManager().findFragmentById(android.R.id.content) instanceof SettingsFragment);
        phone = Robolectric.buildService(TwitterListenerService.class).create();
    }

    private static void speak(Activity activity, Intent speech, String words) {
        // Feeds a speech-recognition result back to the request the activity started.
        shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words))));
    }

    private static TimelineActivity timeline(String path, String data) {
        return Robolectric.buildActivity(TimelineActivity.class, new Intent()
                .putExtra(TimelineActivity.EXTRA_TWITTER_REQUEST, new TimelineRequest(path, data))).setup().get();
    }

    private static Fragment page(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.pager);
    }

    private static Object photo(Activity activity) {
        View page = page(activity) == null ? null : page(activity).getView();
        // A page's first child is its ImageView; the result is null while there is no page or no
        // drawable yet.
        return page == null ? null : ((ImageView) ((ViewGroup) page).getChildAt(0)).getDrawable();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        // A missing view gives null rather than an exception, so conditions can be checked before
        // the screen exists.
        return view == null ? null : String.valueOf(((TextView) view.findViewById(id)).getText());
    }
}
