/*
 * Shows the login layout and starts Twitter authorization when its button is tapped. A successful
 * session goes to the application's account manager, and the settings screen then replaces this
 * one in the activity's content view. A failed authorization only shows a short toast. The
 * activity result is passed to the same auth client, which is how authorize() learns the outcome.
 */
package com.ixsavel.looking;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixsavel.looking.app.LookingApplication;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

/**
 * Twitter にログインし、アカウントを保存して設定画面に進む.
 */
public class LoginFragment extends Fragment {

    /**
     * There is one client per fragment, so the client that started authorize() is the one handed
     * onActivityResult.
     */
    private final TwitterAuthClient mAuthClient = new TwitterAuthClient();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_login, container, false);
        view.findViewById(R.id.login_button).setOnClickListener(v -> mAuthClient.authorize(getActivity(), new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                ((LookingApplication) getActivity().getApplication()).getAccountManager()
                        .addAccount(result.data, true);
                // Replacing rather than adding removes the login screen from the content view.
                getFragmentManager().beginTransaction()
                        .replace(android.R.id.content, new SettingsFragment(), MainActivity.FRAGMENT_TAG_SETTINGS)
                        .commit();
            }

            @Override
            public void failure(TwitterException e) {
                Toast.makeText(getActivity(), R.string.toast_failed_authorization, Toast.LENGTH_SHORT).show();
            }
        }));
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mAuthClient.onActivityResult(requestCode, resultCode, data);
    }
}
