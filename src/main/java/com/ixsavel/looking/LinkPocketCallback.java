/*
 * Finishes Pocket linking for the settings screen: stores the token and user name on the current
 * account, synchronizes the account manager, then marks the Pocket preference as linked and shows
 * a short toast.
 */
package com.ixsavel.looking;

import android.widget.Toast;

import com.ixsavel.looking.entity.AuthAccount;
import com.ixsavel.looking.net.PocketClient;

class LinkPocketCallback implements PocketClient.CompleteCallback {

    final SettingsFragment settingsFragment;

    LinkPocketCallback(SettingsFragment fragment) {
        this.settingsFragment = fragment;
    }

    @Override
    public void onComplete(String accessToken, String userName) {
        final AuthAccount account = settingsFragment.getAccountManager().getCurrentAccount();
        account.linkPocket(accessToken, userName);
        // Runs after linkPocket so the synchronization includes the new link.
        settingsFragment.getAccountManager().syncronize();

        settingsFragment.getPocketAuthPreference().setTitle(R.string.pref_pocket_auth_title_success);
        settingsFragment.getPocketAuthPreference().setSummary(userName);
        // Disabled so a linked account cannot start another authorization from this preference.
        settingsFragment.getPocketAuthPreference().setEnabled(false);
        Toast.makeText(settingsFragment.getActivity(), R.string.app_name, Toast.LENGTH_SHORT).show();
    }
}
