/*
 * Keeps signed-in Twitter accounts in memory, loaded from default shared preferences under the
 * same key and JSON shape as the entity package's manager. Here add and remove change only memory
 * and return the manager for chaining, so syncronize must be called afterwards to persist, as in
 * add(session, true).syncronize(). The current account is tracked in its own field rather than
 * taken from the list position.
 */
package com.ixsavel.looking.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.twitter.sdk.android.core.TwitterSession;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AccountManager {

    private static final String TAG = AccountManager.class.getSimpleName();
    private static final String KEY_ACCOUNTS_FABRIC = "accounts-fabric";
    private static final Type ACCOUNTS_TYPE = new TypeToken<ArrayList<AuthedAccount>>() {}.getType();

    private final Context mContext;
    private final Gson mGson;

    private List<AuthedAccount> mAccounts;
    private AuthedAccount mCurrentAccount;

    public AccountManager(Context context) {
        mContext = context;
        mGson = new Gson();

        final String accountsJson = PreferenceManager.getDefaultSharedPreferences(mContext)
                .getString(KEY_ACCOUNTS_FABRIC, null);

        if (!TextUtils.isEmpty(accountsJson)) {
            mAccounts = mGson.fromJson(accountsJson, ACCOUNTS_TYPE);
            // The stored entry flagged used becomes current; with none flagged, the first one.
            mCurrentAccount = mAccounts.get(0);
            for (AuthedAccount account : mAccounts) {
                if (account.isUsed) {
                    mCurrentAccount = account;
                }
            }
        } else {
            mAccounts = new ArrayList<>();
        }
    }

    public AccountManager add(@NonNull TwitterSession session, boolean useAccount) {
        final AuthedAccount newAccount = new AuthedAccount(session, useAccount);
        // Adding a used account leaves it the only flagged one; adding with useAccount false
        // leaves the current account unchanged, so on an empty manager it stays null.
        if (newAccount.isUsed) {
            for (AuthedAccount account : mAccounts) {
                account.isUsed = false;
            }
            mCurrentAccount = newAccount;
        }

        mAccounts.add(newAccount);
        return this;
    }

    public AccountManager remove(AuthedAccount account) {
        if (account != null) {
            // Removing the current account clears it. After that getCurrentAccount() returns null
            // until a used account is added.
            if (account.equals(mCurrentAccount)) {
                mCurrentAccount = null;
            }
            // Removal matches by equals, so a separate object with the same ids and Pocket fields
            // also removes the stored entry.
            mAccounts.remove(account);
        }
        return this;
    }

    public AccountManager removeCurrentAccount() {
        return remove(getCurrentAccount());
    }

    /**
     * アクセストークンを永続化する。
     */
    public void syncronize() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        if (!mAccounts.isEmpty()) {
            editor.putString(KEY_ACCOUNTS_FABRIC, mGson.toJson(mAccounts, ACCOUNTS_TYPE));
        } else {
            editor.remove(KEY_ACCOUNTS_FABRIC);
        }

        if (editor.commit()) {
            Log.d(TAG, "アクセストークンを保存しました");
        }
    }

    public AuthedAccount getCurrentAccount() {
        // An empty list yields null even if the field still holds an account.
        return mAccounts.isEmpty() ? null : mCurrentAccount;
    }
}
