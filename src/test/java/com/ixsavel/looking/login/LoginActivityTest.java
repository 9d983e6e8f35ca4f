/*
 * Drives the login screen against a local Twitter API test server that is created for each test
 * instance. The system properties twitter.api.url and twitter.signin.user point the app at that
 * server and pick the user that sign-in answers as. tearDown closes the server and clears both
 * properties, so the next test sees neither. A successful click must finish the activity, open
 * settings and store the account as JSON under twitter_accounts. Without the properties, the click
 * ends in a failure toast and no new screen.
 */
package com.ixsavel.looking.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ixsavel.looking.Looping;
import com.ixsavel.looking.R;
import com.ixsavel.looking.app.LookingApplication;
import com.ixsavel.looking.settings.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.twitter.TwitterApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Each test method gets its own server because this is a field initializer, and newServer
     * wraps the checked IOException because the initializer cannot declare it.
     */
    private final TwitterApiServer server = newServer();

    @After
    public void tearDown() {
        server.close();
        System.clearProperty("twitter.api.url");
        System.clearProperty("twitter.signin.user");
    }

    @Test
    public void signInStoresAccountAndOpensSettings() throws Exception {
        System.setProperty("twitter.api.url", server.url());
        System.setProperty("twitter.signin.user", "alice");
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.login_button).performClick();
        // The result of the click arrives later, so the test loops until the activity finishes
        // before it checks what was started and stored.
        Looping.until(activity::isFinishing);

        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        LookingApplication app = (LookingApplication) RuntimeEnvironment.getApplication();
        // The id 1001 is the one the test server returns for alice, unlike the hand-written id 1
        // in the other tests.
        assertEquals("[{\"id\":1001,\"name\":\"alice\"}]",
                android.preference.PreferenceManager.getDefaultSharedPreferences(app)
                        .getString("twitter_accounts", null));
    }

    @Test
    public void cancelledSignInStaysAndSaysSo() throws Exception {
        // Neither twitter property is set here, so sign-in cannot complete. The test waits for any
        // toast, then checks that it is the failed-authorization text and that no screen was
        // started.
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.login_button).performClick();
        Looping.until(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.toast_failed_authorization), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static TwitterApiServer newServer() {
        try {
            return new TwitterApiServer();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
