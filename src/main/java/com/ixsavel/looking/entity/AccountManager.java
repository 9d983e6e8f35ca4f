/*
 * Keeps the list of signed-in Twitter accounts in memory and mirrors it to default shared
 * preferences as JSON under one key. The constructor loads that list once; addAccount and
 * removeAccount change it and write it back straight away through syncronize. The current account
 * is simply the first entry in the list, and handing it out links it back to this manager so its
 * own Pocket changes can persist.
 */
package com.ixsavel.looking.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.twitter.sdk.android.core.TwitterSession;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 認証済みTwitterアカウントを管理する。
 */
public class AccountManager {

    private static final String TAG = AccountManager.class.getSimpleName();
    private static final String KEY_ACCOUNTS_FABRIC = "accounts-fabric";
    private static final Type ACCOUNTS_TYPE = new TypeToken<ArrayList<AuthAccount>>() {}.getType();

    private final Context mContext;
    private final Gson mGson;

    private List<AuthAccount> mAccounts;

    public AccountManager(Context context) {
        mContext = context;
        // Only @Expose fields are written, so the back-reference to this manager never reaches
        // storage.
        mGson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();

        final String accountsJson = PreferenceManager.getDefaultSharedPreferences(mContext)
                .getString(KEY_ACCOUNTS_FABRIC, null);

        if (!TextUtils.isEmpty(accountsJson)) {
            try {
                mAccounts = mGson.fromJson(accountsJson, ACCOUNTS_TYPE);
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
        } else {
            mAccounts = new ArrayList<>();
        }
    }

    public void addAccount(@NonNull TwitterSession session, boolean useAccount) {
        final AuthAccount newAccount = new AuthAccount(session, useAccount);
        // Adding a used account clears the flag on all others. The new one is appended, so it
        // becomes current only if the list was empty.
        if (newAccount.isUsed) {
            for (AuthAccount account : mAccounts) {
                account.isUsed = false;
            }
        }

        mAccounts.add(newAccount);
        syncronize();
    }

    public void removeAccount(AuthAccount account) {
        if (account != null) {
            mAccounts.remove(account);
            syncronize();
        }
    }

    public void removeCurrentAccount() {
        removeAccount(getCurrentAccount());
    }

    /**
     * アクセストークンを永続化する。
     */
    public void syncronize() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        // An empty list deletes the key rather than storing an empty array, so the next load takes
        // the empty-list branch.
        if (!mAccounts.isEmpty()) {
            editor.putString(KEY_ACCOUNTS_FABRIC, mGson.toJson(mAccounts, ACCOUNTS_TYPE));
        } else {
            editor.remove(KEY_ACCOUNTS_FABRIC);
        }

        // commit writes synchronously and returns false on failure, in which case nothing is
        // logged.
        if (editor.commit()) {
            Log.d(TAG, "アクセストークンを保存しました");
        }
    }

    public AuthAccount getCurrentAccount() {
        final AuthAccount account;
        if (mAccounts.isEmpty()) {
            account = AuthAccount.EMPTY;
        } else {
            account = mAccounts.get(0);
            // Setting the back-reference here lets linkPocket on the returned account call
            // syncronize.
            account.accountManager = this;
        }
        return account;
    }
}
