/*
 * Chooses the first screen from Twitter login state, showing settings when logged in and login
 * otherwise, and routes later events to the hosted fragment. An intent delivered to the running
 * activity passes its data URI to whichever fragment in the content area implements Callback,
 * which is how the Pocket redirect reaches the settings screen; activity results go only to the
 * fragment tagged as login.
 */
package com.ixsavel.looking;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixsavel.looking.net.TwitterClient;

public class MainActivity extends Activity {

    public static final String FRAGMENT_TAG_LOGIN =
            LoginFragment.class.getSimpleName();

    public static final String FRAGMENT_TAG_SETTINGS =
            SettingsFragment.class.getSimpleName();

    /**
     * Implemented by the hosted fragment to receive the data URI of an intent delivered through
     * onNewIntent.
     */
    public interface Callback {

        void onAuthorized(@NonNull Uri callbackUri);
    }

    /**
     * Redirect target handed to Pocket; SettingsFragment treats any incoming URI starting with
     * this prefix as the authorization callback.
     */
    public static final String POCKET_CALLBACK_URL = "pocketapp34443://oauthcallback";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TwitterClient.useFabric(this);
        setContentView(R.layout.activity_main);

        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (TwitterClient.isLoggedin()) {
            final SettingsFragment f = new SettingsFragment();
            ft.replace(android.R.id.content, f, FRAGMENT_TAG_SETTINGS);
        } else {
            ft.replace(android.R.id.content, new LoginFragment(), FRAGMENT_TAG_LOGIN);
        }
        ft.commit();
    }

    @Override
    protected void onNewIntent(@Nullable Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }

        final Fragment fragment = getFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof Callback) {
            ((Callback) fragment).onAuthorized(intent.getData());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        final Fragment loginFragment = getFragmentManager().findFragmentByTag(FRAGMENT_TAG_LOGIN);
        // Null once settings has replaced the login fragment, in which case results are dropped.
        if (loginFragment != null) {
            loginFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
