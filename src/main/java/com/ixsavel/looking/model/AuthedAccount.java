/*
 * Holds one Twitter account and its linked Pocket login; plain Gson stores all five public fields,
 * matching the entity package's stored shape.
 */
package com.ixsavel.looking.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.twitter.sdk.android.core.TwitterSession;

public class AuthedAccount {

    public String screenName;

    public long userId;

    public boolean isUsed;

    public String pocketUserName;

    public String pocketToken;

    public AuthedAccount(@NonNull TwitterSession session, boolean isUsed) {
        userId = session.getUserId();
        screenName = session.getUserName();

        this.isUsed = isUsed;
        this.pocketUserName = "";
        // Empty rather than null, so isLinkPocket is false until both are set.
        this.pocketToken = "";
    }

    /**
     * Changes memory only; the owning manager's syncronize must run for the link to be stored.
     */
    public void linkPocket(String accessToken, String userName) {
        pocketToken = accessToken;
        pocketUserName = userName;
    }

    public boolean isLinkPocket() {
        return !TextUtils.isEmpty(pocketToken) && !TextUtils.isEmpty(pocketUserName);
    }

    /**
     * isUsed is left out, so changing the flag keeps the object equal; hashCode uses the same four
     * fields, with the long folded to an int as Long.hashCode does.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (!(o instanceof AuthedAccount)) { return false; }

        final AuthedAccount that = (AuthedAccount) o;

        if (userId != that.userId) {
            return false;
        }
        if (pocketToken != null ? !pocketToken.equals(that.pocketToken) : that.pocketToken != null) {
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
        result = 31 * result + (pocketToken != null ? pocketToken.hashCode() : 0);
        return result;
    }
}
