/*
 * Preference screen for the logged-in Twitter account: edits the timeline fetch count, links a
 * Pocket account, opens the developer profile, shows the version and logs out. Pocket linking runs
 * in steps: a click requests a token, the returned authentication URI opens in another app, the
 * redirect comes back through MainActivity.onNewIntent into onAuthorized, which asks for the
 * access token, and a non-empty token is stored on the current account. Logging out clears the
 * account, Pocket token, Twitter session and fetch count before swapping in the login screen.
 * getFetchCount is static so the listener service reads the same setting.
 */
package com.ixsavel.looking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.ixsavel.looking.app.LookingApplication;
import com.ixsavel.looking.entity.AccountManager;
import com.ixsavel.looking.entity.AuthAccount;
import com.ixsavel.looking.net.PocketClient;
import com.ixsavel.looking.net.TwitterClient;

public class SettingsFragment extends PreferenceFragment implements
        Preference.OnPreferenceClickListener,
        Preference.OnPreferenceChangeListener,
        MainActivity.Callback,
        PocketClient.TokenCallback {

    /**
     * Set in onAttach, which runs before onCreate, so onCreate can use it to build the clients.
     */
    private Context mApplicationContext;

    private AccountManager mAccountManager;

    private TwitterClient mTwitterClient;

    private PocketClient mPocketClient;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mApplicationContext = activity.getApplicationContext();
        activity.getActionBar().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.settings);
        setHasOptionsMenu(true);
        // The retained instance keeps its clients and account manager across configuration changes
        // instead of rebuilding them.
        setRetainInstance(true);

        TwitterClient.useFabric(mApplicationContext);
        mAccountManager = ((LookingApplication) mApplicationContext).getAccountManager();

        mTwitterClient = new TwitterClient();
        mPocketClient = new PocketClient(mApplicationContext);

        final Preference prefFetchCount =
                findPreference(getString(R.string.pref_twitter_tweet_count_key));
        prefFetchCount.setOnPreferenceChangeListener(this);
        // The summary shows the stored count, or the resource default when none is stored.
        final int fetchCount = getFetchCount(getActivity());
        prefFetchCount.setSummary(
                getString(R.string.pref_twitter_tweet_count_summary, fetchCount));

        mPrefPocketAuth = findPreference(getString(R.string.pref_pocket_auth_key));
        mPrefPocketAuth.setOnPreferenceClickListener(this);
        final AuthAccount account = mAccountManager.getCurrentAccount();
        if (account.isLinkPocket()) {
            mPrefPocketAuth.setTitle(R.string.pref_pocket_auth_title_success);
            mPrefPocketAuth.setSummary(account.pocketUserName);
        }
        // Enabled only for an available account that has no Pocket link yet; an unavailable
        // account always gets a disabled preference.
        mPrefPocketAuth.setEnabled(account.isAvailable() ? !account.isLinkPocket() : false);

        final Preference prefDevTwitter =
                findPreference(getString(R.string.pref_developer_twitter_key));
        prefDevTwitter.setOnPreferenceClickListener(this);

        final Preference prefVersion = findPreference(getString(R.string.pref_app_version_key));
        prefVersion.setSummary(getString(R.string.pref_app_version_summary, "1.13.2"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() == null) {
            return;
        }
        final AuthAccount currentAccount = mAccountManager.getCurrentAccount();
        getActivity().getActionBar().setTitle(currentAccount.getFormattedScreenName());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.global, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == R.id.menu_deauth) {
            mAccountManager.removeCurrentAccount();
            mPocketClient.clearToken();
            mTwitterClient.logOut();
            clearPreferences();
            transitLoginScreen();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Kept as a field because the Pocket callbacks and LinkPocketCallback update its title,
     * summary and enabled state after onCreate.
     */
    private Preference mPrefPocketAuth;

    @Override
    public boolean onPreferenceClick(Preference preference) {
        final String prefKey = preference.getKey();
        if (prefKey.equals(getString(R.string.pref_pocket_auth_key))) {
            // Passes the callback URL as the redirect target and this fragment as the token
            // callback.
            mPocketClient.requestToken(MainActivity.POCKET_CALLBACK_URL, this);
        } else if (prefKey.equals(getString(R.string.pref_developer_twitter_key))) {
            showDeveloperTwitter();
        }
        // Returns true for every key, so clicks on other preferences are reported as handled too.
        return true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        final boolean handled;
        if (preference.getKey().equals(getString(R.string.pref_twitter_tweet_count_key))) {
            // The new list value arrives as a string, for example "50", which Integer.valueOf
            // turns into 50 for the summary; a non-numeric value would throw
            // NumberFormatException.
            final String inputedValue = newValue.toString();
            preference.setSummary(
                    getString(R.string.pref_twitter_tweet_count_summary, Integer.valueOf(inputedValue)));
            ((ListPreference) preference).setValue(inputedValue);
            handled = true;
        } else {
            // Returning false for other keys rejects their change, so the new value is not saved.
            handled = false;
        }
        return handled;
    }

    @Override
    public void onAuthorized(@NonNull Uri callbackUri) {
        String callbackUriString = callbackUri.toString();
        // Any URI outside the Pocket callback prefix counts as failed authorization; a matching
        // one continues to the access token request.
        if (!callbackUriString.startsWith(MainActivity.POCKET_CALLBACK_URL)) {
            showToast(R.string.toast_failed_authorization);
        } else if (callbackUriString.startsWith(MainActivity.POCKET_CALLBACK_URL)) {
            mPocketClient.requestAccessToken();
        }
    }

    @Override
    public void onRequestTokenReceived(@Nullable Uri authenticationUri) {
        // A null URI means no request token was obtained, so the user only sees a failure toast.
        if (authenticationUri == null) {
            showToast(R.string.toast_failed_authorization);
            return;
        }

        // start app
        final Intent intent = new Intent(Intent.ACTION_VIEW, authenticationUri);
        // Opens the authentication page in an external app; its redirect to POCKET_CALLBACK_URL
        // returns through MainActivity.onNewIntent.
        getActivity().startActivity(intent);
    }

    @Override
    public void onAccessTokenReceived(@Nullable String accessToken, String userName) {
        // Null or empty tokens count as failure and leave the account and preference unchanged.
        if (TextUtils.isEmpty(accessToken)) {
            showToast(R.string.toast_failed_authorization);
            return;
        }

        mAccountManager.getCurrentAccount().linkPocket(accessToken, userName);
        mPrefPocketAuth.setTitle(R.string.pref_pocket_auth_title_success);
        mPrefPocketAuth.setSummary(userName);
        mPrefPocketAuth.setEnabled(false);
        showToast(R.string.toast_succeeded_authorization);
    }

    private void showDeveloperTwitter() {
        final String urlString = getString(R.string.twitter_profile_url);
        // NEW_TASK is needed because the activity is started from the application context rather
        // than an activity.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        mApplicationContext.startActivity(intent);
    }

    /**
     * Removes only the fetch count, so the next getFetchCount returns the resource default; commit
     * writes synchronously.
     */
    private void clearPreferences() {
        PreferenceManager.getDefaultSharedPreferences(mApplicationContext)
                .edit()
                .remove(getString(R.string.pref_twitter_tweet_count_key))
                .commit();
    }

    private void transitLoginScreen() {
        // Uses the login tag so MainActivity.onActivityResult can find the new fragment and
        // forward results to it.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                .replace(android.R.id.content, new LoginFragment(), MainActivity.FRAGMENT_TAG_LOGIN)
                .commit();
    }

    private void showToast(@StringRes int resId) {
        Toast.makeText(mApplicationContext, resId, Toast.LENGTH_SHORT).show();
    }

    // Package-level access for LinkPocketCallback
    AccountManager getAccountManager() {
        return mAccountManager;
    }

    Preference getPocketAuthPreference() {
        return mPrefPocketAuth;
    }

    /**
     * Reads the count as a string under the tweet count key; for example a stored "20" returns 20,
     * while a missing or empty value returns default_timeline_fetch_count. A stored non-numeric
     * string would throw NumberFormatException.
     */
    public static int getFetchCount(Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final String countString =
                prefs.getString(context.getString(R.string.pref_twitter_tweet_count_key), "");

        return !TextUtils.isEmpty(countString) ? Integer.valueOf(countString) :
                context.getResources().getInteger(R.integer.default_timeline_fetch_count);
    }
}
