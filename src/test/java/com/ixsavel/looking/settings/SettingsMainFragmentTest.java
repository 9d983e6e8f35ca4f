/*
 * Tests the main settings screen against a Pocket API test server. setUp starts the server, points
 * pocket.api.url at it, builds SettingsActivity and waits for SettingsMainFragment before taking
 * its Pocket preference; tearDown stops the server and clears the property. Tapping the Pocket
 * preference starts a browser intent whose redirect_uri is the app's callback. The callback is
 * then delivered through controller.newIntent, as a browser redirect would deliver it. The tests
 * check the resulting summary, title and failure toast, and that the progress dialog fragment is
 * gone afterwards.
 */
package com.ixsavel.looking.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.preference.Preference;
import android.widget.TextView;

import com.ixsavel.looking.Looping;
import com.ixsavel.looking.R;
import com.ixsavel.looking.run.StartLooking;
import com.ixsavel.looking.settings.accounts.AccountsFragment;
import com.ixsavel.looking.settings.main.SettingsMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.pocket.PocketApiServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsMainFragmentTest {

    private PocketApiServer server;
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity activity;
    private Preference pocket;

    @Before
    public void setUp() throws Exception {
        server = new PocketApiServer();
        System.setProperty("pocket.api.url", server.url());
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        activity = controller.get();
        // The fragment appears in the content area later, so findPreference can only run once it
        // exists.
        Looping.until(() -> fragment() != null);
        pocket = fragment().findPreference(activity.getString(R.string.pref_pocket_auth_key));
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty("pocket.api.url");
    }

    @Test
    public void pocketSignInShowsUserName() throws Exception {
        assertEquals("1.0", fragment().findPreference(activity.getString(R.string.pref_app_version_key)).getSummary());
        Uri authorization = tapPocket();
        // A callback with a different scheme and host is ignored, and the summary stays at its
        // signed-out text.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("other://authorized")));
        assertEquals(activity.getString(R.string.pref_pocket_auth_summary), pocket.getSummary());

        // browse loads the authorization page on the test server and returns its redirect, the
        // approved callback. Delivering that callback lets the fragment finish sign-in and show
        // the user name reader as the summary.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, StartLooking.browse(authorization)));
        // Sign-in completes later, so the test waits for the summary instead of checking at once.
        Looping.until(() -> "reader".contentEquals(pocket.getSummary()));
        assertEquals(activity.getString(R.string.pref_pocket_auth_title_success), pocket.getTitle());
        // The progress dialog fragment must be gone once sign-in ends, whether it succeeded or
        // failed.
        assertNull(progress());
    }

    @Test
    public void apiErrorShowsToast() throws Exception {
        Uri authorization = tapPocket();
        // A second tap while the request token is ready opens the same page again.
        StartLooking.click(activity.getWindow().getDecorView(), activity.getString(R.string.pref_pocket_auth_title));
        assertEquals(authorization, shadowOf(activity).getNextStartedActivity().getData());

        // Back without approving on Pocket's page.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(authorization.getQueryParameter("redirect_uri"))));
        // After the unapproved callback, sign-in fails. The test waits for any toast, checks that
        // it is the failure message, and checks that the progress dialog is gone.
        Looping.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.settings_toast_failed_authorization), ShadowToast.getTextOfLatestToast());
        assertNull(progress());
    }

    @Test
    public void entriesOpenLicencesAndAccounts() throws Exception {
        // The licences entry opens a dialog whose message must be the licenses string, and the
        // dialog is dismissed before the next tap.
        StartLooking.click(activity.getWindow().getDecorView(), activity.getString(R.string.pref_app_oss_title));
        Looping.until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(activity.getString(R.string.licenses), String.valueOf(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()));
        ShadowDialog.getLatestDialog().dismiss();

        // The Twitter accounts entry must swap the content fragment for AccountsFragment, and the
        // test only waits for that swap.
        StartLooking.click(activity.getWindow().getDecorView(), activity.getString(R.string.pref_twitter_accounts_title));
        Looping.until(() -> activity.getSupportFragmentManager().findFragmentById(android.R.id.content)
                instanceof AccountsFragment);
    }

    /**
     * Taps the Pocket entry and waits until a start is queued. Peeking leaves the start in place,
     * and getNextStartedActivity then removes it, so later checks see only new starts. The intent
     * must target Pocket's host with the app's callback as redirect_uri, and its URI is returned
     * for browse or for building a callback.
     */
    private Uri tapPocket() throws Exception {
        StartLooking.click(activity.getWindow().getDecorView(), activity.getString(R.string.pref_pocket_auth_title));
        Looping.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("getpocket.com", browser.getData().getHost());
        assertEquals("lookingpocket://authorized", browser.getData().getQueryParameter("redirect_uri"));
        return browser.getData();
    }

    /**
     * Returns null until the fragment is added, which the wait in setUp relies on; the cast fails
     * if another fragment fills the content area.
     */
    private SettingsMainFragment fragment() {
        return (SettingsMainFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Returns null when no fragment with the progress dialog tag is attached.
     */
    private Object progress() {
        return activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_PROGRESS_DIALOG");
    }
}
