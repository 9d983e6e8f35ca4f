/*
 * Checks logging out of Twitter accounts from the accounts list in settings. Two accounts are
 * seeded in the default preferences, and the activity is opened on its accounts screen. Each tap
 * on a row raises a confirmation dialog: the negative button keeps the list, and the positive one
 * removes that account and rewrites twitter_accounts. Removing one of two accounts starts nothing,
 * while removing the last one leaves an empty JSON array and starts the login screen.
 */
package com.ixsavel.looking.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.ixsavel.looking.login.LoginActivity;
import com.ixsavel.looking.settings.accounts.AccountsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountsFragmentTest {

    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void logOutRemovesChosenAccountThenLastOpensLogin() {
        preferences.edit().putString("twitter_accounts",
                "[{\"id\":1,\"name\":\"alice\"},{\"id\":2,\"name\":\"bob\"}]").commit();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.navigateToTwitterAccounts();
        // Idling the main looper lets the fragment transaction commit, so the accounts fragment
        // fills android.R.id.content before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = accounts(activity).getListView();
        assertEquals("bob", list.getAdapter().getItem(1));

        // Declining the dialog must leave both rows in place.
        choose(list, 1, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, accounts(activity).getListView().getAdapter().getCount());

        choose(list, 1, DialogInterface.BUTTON_POSITIVE);
        assertEquals("[{\"id\":1,\"name\":\"alice\"}]", preferences.getString("twitter_accounts", null));
        assertEquals(1, accounts(activity).getListView().getAdapter().getCount());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // After bob is removed, row 0 is alice, the only account left.
        choose(accounts(activity).getListView(), 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals("[]", preferences.getString("twitter_accounts", null));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns whichever fragment fills the content area; the cast fails if that is not the
     * accounts screen.
     */
    private static AccountsFragment accounts(SettingsActivity activity) {
        return (AccountsFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
    }

    /**
     * The row is tapped as a list click whose id equals its position, then the looper is idled so
     * the dialog shows. The chosen button on the latest dialog is pressed, and the looper is idled
     * again so the removal and any started activity are recorded. getChildAt takes a visible child
     * index, which equals the adapter position only while the first row is the first visible
     * child.
     */
    private static void choose(ListView list, int position, int button) {
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
