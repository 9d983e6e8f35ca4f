/*
 * Holds one Twitter account and the Pocket login linked to it, in the shape AccountManager stores
 * as JSON. Only the annotated fields are stored, and the Pocket token keeps the key pocketToken,
 * so the stored shape matches the model package's AuthedAccount. When obtained from its manager's
 * getCurrentAccount, linking Pocket writes the whole list back to storage.
 */
package com.ixsavel.looking.entity;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * TwitterアカウントとPocketアカウントの認証を管理する。
 * <p/>
 * TODO Publicと同じ大文字でコンスタントにするべき？
 */
public class AuthAccount {

    /**
     * Has userId 0 and no names, so isAvailable is false and getFormattedScreenName gives "---".
     */
    public static final AuthAccount EMPTY = new AuthAccount();
    /**
     * Not exposed, so it is null after loading until getCurrentAccount sets it; while null,
     * linkPocket changes only memory.
     */
    AccountManager accountManager;

    @Expose
    public String screenName;

    @Expose
    public long userId = 0;

    @Expose
    public boolean isUsed;

    @Expose
    public String pocketUserName;

    @SerializedName("pocketToken")
    @Expose
    public String pocketAccessToken;

    AuthAccount() {
    }

    /**
     * 認証済みTwitterアカウントを生成する。
     */
    public AuthAccount(@NonNull TwitterSession session, boolean isUsed) {
        userId = session.getUserId();
        screenName = session.getUserName();

        this.isUsed = isUsed;
        // Empty strings, not null, so isLinkPocket is false until linkPocket supplies both values.
        this.pocketUserName = "";
        this.pocketAccessToken = "";
    }

    /**
     * 認証済みPocketアカウントと紐付ける。
     */
    public void linkPocket(String accessToken, String userName) {
        pocketAccessToken = accessToken;
        pocketUserName = userName;

        if (accountManager != null) {
            accountManager.syncronize();
        }
    }

    /**
     * 紐付けされた認証済みアカウントが存在するか調べる。
     */
    public boolean isLinkPocket() {
        return !TextUtils.isEmpty(pocketAccessToken) && !TextUtils.isEmpty(pocketUserName);
    }

    /**
     * 指定されているscreen nameから@のつくユーザ名を返す。
     */
    public String getFormattedScreenName() {
        // For example "alice" becomes "@alice".
        return !TextUtils.isEmpty(screenName) ? "@" + screenName : "---";
    }

    /**
     * 正常に認証済みアカウントとして利用できるか
     */
    public boolean isAvailable() {
        return (userId != 0) && !TextUtils.isEmpty(screenName);
    }

    /**
     * Compares userId, screen name and both Pocket fields but not isUsed, so flipping the flag
     * does not stop removeAccount from finding the entry.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (!(o instanceof AuthAccount)) { return false; }

        final AuthAccount that = (AuthAccount) o;

        if (userId != that.userId) {
            return false;
        }
        if (pocketAccessToken != null ? !pocketAccessToken.equals(that.pocketAccessToken) : that.pocketAccessToken != null) {
            return false;
        }
        if (pocketUserName != null ? !pocketUserName.equals(that.pocketUserName) : that.pocketUserName != null) {
            return false;
        }
        return screenName.equals(that.screenName);
    }

    @Override
    public int hashCode() {
        int result = (int)(userId ^ (userId >>> 32));
        result = 31 * result + screenName.hashCode();
        result = 31 * result + (pocketUserName != null ? pocketUserName.hashCode() : 0);
        result = 31 * result + (pocketAccessToken != null ? pocketAccessToken.hashCode() : 0);
        return result;
    }
}
