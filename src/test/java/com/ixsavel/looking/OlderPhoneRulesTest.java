/*
 * Checks two rules of the phone side against the app's real storage. A Pocket add without a linked
 * account fails. AccountManager's saved accounts and current account are read back by a new
 * instance.
 */
package com.ixsavel.looking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.ixsavel.looking.model.AccountManager;
import com.ixsavel.looking.net.PocketClient;
import com.ixsavel.looking.net.RequestCallback;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OlderPhoneRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pocketAddAfterAnAbandonedSignIn() {
        // clearToken leaves no Pocket link, as after a sign-in that was never finished.
        PocketClient client = new PocketClient(app);
        client.clearToken();
        List<String> answers = new ArrayList<>();
        // The answer is asserted right after add returns, so onFailed must be called before add
        // returns.
        client.add("https://example.com/notes", "5002", new RequestCallback<String>() {
            @Override
            public void onComplete(List<String> items) {
                answers.add("added");
            }

            @Override
            public void onFailed() {
                answers.add("failed");
            }
        });
        // No account is linked to Pocket.
        assertEquals("[failed]", answers.toString());
    }

    @Test
    public void accountsAfterARestart() {
        // Both accounts are added with false, so the first added stays current once synchronized
        // to storage.
        new AccountManager(app).add(session(1, "alice"), false).add(session(2, "bob"), false).syncronize();
        AccountManager restarted = new AccountManager(app);
        assertEquals("alice", restarted.getCurrentAccount().screenName);
        // Removing the current account leaves none current, even though a second account was
        // saved.
        restarted.removeCurrentAccount();
        assertNull(restarted.getCurrentAccount());

        // Adding with true makes the new account current, as a fresh instance reads back.
        new AccountManager(app).add(session(3, "carol"), true).syncronize();
        assertEquals("carol", new AccountManager(app).getCurrentAccount().screenName);
    }

    private static TwitterSession session(long id, String name) {
        return new TwitterSession(new TwitterAuthToken("token", "secret"), id, name);
    }
}
