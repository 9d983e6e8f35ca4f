/*
 * Renders one chosen watch screen with live data behind it. It starts a Twitter API test server
 * and signs the phone in through MainActivity's button, then starts TwitterListenerService. It
 * then builds the class named by looking.screen with an intent that carries both a timeline
 * request and a one-photo URL list, so whichever screen is picked finds its extra. Fixed
 * three-second waits let sign-in and the screen's loading run before StartLooking prints the texts
 * and draws the picture.
 */
package com.ixsavel.looking.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixsavel.looking.Looping;
import com.ixsavel.looking.MainActivity;
import com.ixsavel.looking.PhotoPagerActivity;
import com.ixsavel.looking.PlayServiceApplication;
import com.ixsavel.looking.TimelineActivity;
import com.ixsavel.looking.TweetActivity;
import com.ixsavel.looking.TwitterListenerService;
import com.ixsavel.looking.model.TimelineRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

import server.twitter.TwitterApiServer;

/**
 * Opens one older watch screen (looking.screen: TimelineActivity, UserListActivity, ThemeActivity,
 * PhotoPagerActivity or TweetActivity) under PlayServiceApplication, with the phone signed in as
 * twitter.signin.user (default alice) and TwitterListenerService answering; prints what it shows
 * and saves target/screen.png. looking.request picks the timeline (default /request-timeline).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PlayServiceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenWatchScreen {

    @SuppressWarnings("unchecked")
    @Test
    public void open() throws Exception {
        TwitterApiServer twitter = new TwitterApiServer();
        System.setProperty("twitter.api.url", twitter.url());
        // The property is set to its own value or to alice, so a value given on the command line
        // survives and an absent one gets the default.
        System.setProperty("twitter.signin.user", System.getProperty("twitter.signin.user", "alice"));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartLooking.click(main.getWindow().getDecorView(), "Sign in with Twitter");
        // With a condition that never holds, this waits out the full 3000 ms, which gives sign-in
        // time to finish.
        Looping.within(3000, () -> false);
        Robolectric.buildService(TwitterListenerService.class).create();

        String screen = System.getProperty("looking.screen", "TimelineActivity");
        Intent intent = new Intent()
                .putExtra(TimelineActivity.EXTRA_TWITTER_REQUEST, new TimelineRequest(
                        System.getProperty("looking.request", "/request-timeline"), System.getProperty("looking.data", "")))
                .putExtra(PhotoPagerActivity.EXTRA_URL_LIST, new ArrayList<>(Arrays.asList(twitter.url() + "media/E0245E-640x480.png")));
        // The class is looked up inside com.ixsavel.looking, so looking.screen must be a simple
        // class name in that package. A wrong name throws ClassNotFoundException, and this
        // unchecked cast is why the method suppresses warnings.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName("com.ixsavel.looking." + screen);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // TweetActivity asks for speech input when it starts. The pending request is answered with
        // RESULT_OK and one recognised phrase, so the screen goes on as if the user had dictated
        // it.
        if (activity instanceof TweetActivity) {
            Intent speech = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                    android.speech.RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Hello from the watch"))));
        }
        Looping.within(3000, () -> false);
        StartLooking.save(StartLooking.show(activity), "target/screen.png");
    }
}
