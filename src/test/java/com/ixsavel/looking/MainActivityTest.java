/*
 * Drives MainActivity under Robolectric against local Twitter and Pocket test servers. It covers
 * signing in, changing the tweet count, signing out, and linking Pocket through the browser round
 * trip. The servers' URLs and the user to sign in as are passed through system properties. setUp
 * sets these before the activity is built and tearDown clears them, so each test starts signed out
 * on the login screen.
 */
package com.ixsavel.looking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;

import com.ixsavel.looking.app.LookingApplication;
import com.ixsavel.looking.entity.AccountManager;
import com.ixsavel.looking.net.TwitterClient;
import com.ixsavel.looking.run.StartLooking;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.pocket.PocketApiServer;
import server.twitter.TwitterApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private TwitterApiServer twitter;
    private PocketApiServer pocket;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        twitter = new TwitterApiServer();
        pocket = new PocketApiServer();
        // These properties must be set before buildActivity below, because setup() already runs
        // the activity through create and resume.
        System.setProperty("twitter.api.url", twitter.url());
        System.setProperty("pocket.api.url", pocket.url());
        System.setProperty("twitter.signin.user", "bob");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        twitter.close();
        pocket.close();
        System.clearProperty("twitter.api.url");
        System.clearProperty("pocket.api.url");
        System.clearProperty("twitter.signin.user");
    }

    @Test
    public void signInThenOut() throws Exception {
        signIn();
        assertEquals("@bob", activity.getActionBar().getTitle());
        assertEquals("bob", accounts().getCurrentAccount().screenName);

        // The default count shows as "20 tweets"; calling the change listener directly updates
        // both the summary and the stored count, as picking 50 in the dialog would.
        ListPreference count = (ListPreference) settings().findPreference(activity.getString(R.string.pref_twitter_tweet_count_key));
        assertEquals("20 tweets", count.getSummary());
        count.getOnPreferenceChangeListener().onPreferenceChange(count, "50");
        assertEquals("50 tweets", count.getSummary());
        assertEquals(50, SettingsFragment.getFetchCount(activity));

        // Signing out from the menu must also clear the session, mark the account unavailable and
        // reset the count changed above.
        shadowOf(activity).clickMenuItem(R.id.menu_deauth);
        Looping.until(() -> fragment() instanceof LoginFragment);
        assertFalse(TwitterClient.isLoggedin());
        // A fresh AccountManager reads the stored state, so this shows that the sign-out was
        // saved, not just held by the application's instance.
        assertFalse(new AccountManager(activity).getCurrentAccount().isAvailable());
        assertEquals(20, SettingsFragment.getFetchCount(activity));
    }

    @Test
    public void linkPocket() throws Exception {
        signIn();
        Preference link = settings().findPreference(activity.getString(R.string.pref_pocket_auth_key));
        // Clicks the preference by finding its title text in the view tree, then waits until an
        // activity start is recorded.
        StartLooking.click(activity.getWindow().getDecorView(), activity.getString(R.string.pref_pocket_auth_title));
        Looping.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("getpocket.com", browser.getData().getHost());

        // Delivers the Uri that StartLooking.browse returns for the authorize page to the activity
        // as a new VIEW intent.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, StartLooking.browse(browser.getData())));
        // String.valueOf turns a null summary into "null", so the wait goes on until the summary
        // actually reads "reader".
        Looping.until(() -> "reader".contentEquals(String.valueOf(link.getSummary())));
        assertEquals(activity.getString(R.string.toast_succeeded_authorization), ShadowToast.getTextOfLatestToast());
        // Once linked, the preference is disabled and the stored account records the Pocket link.
        assertFalse(link.isEnabled());
        assertTrue(new AccountManager(activity).getCurrentAccount().isLinkPocket());
    }

    /**
     * Every test must begin on the LoginFragment; clicking login signs in as the
     * twitter.signin.user property, and the wait ends when SettingsFragment replaces it.
     */
    private void signIn() throws InterruptedException {
        assertTrue(fragment() instanceof LoginFragment);
        activity.findViewById(R.id.login_button).performClick();
        Looping.until(() -> fragment() instanceof SettingsFragment);
    }

    private AccountManager accounts() {
        return ((LookingApplication) activity.getApplication()).getAccountManager();
    }

    private SettingsFragment settings() {
        return (SettingsFragment) fragment();
    }

    /**
     * The fragment now in the activity's content view, which tells the tests which screen is
     * showing.
     */
    private Fragment fragment() {
        return activity.getFragmentManager().findFragmentById(android.R.id.content);
    }
}
