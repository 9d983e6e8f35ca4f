// Stand-in for Twitter Kit (not served): the signed-in sessions, kept in SharedPreferences as JSON.
package com.twitter.sdk.android.core;

import android.content.SharedPreferences;

import com.google.gson.Gson;

public class SessionManager<T extends TwitterSession> {
    private static final String ACTIVE = "active_session";
    private static final String SESSION = "session_";

    private final SharedPreferences preferences;
    private final Class<T> type;
    private final Gson gson = new Gson();

    SessionManager(SharedPreferences preferences, Class<T> type) {
        this.preferences = preferences;
        this.type = type;
    }

    public T getActiveSession() {
        return getSession(preferences.getLong(ACTIVE, -1));
    }

    public void setActiveSession(T session) {
        // A null session fails here with a NullPointerException, where the kit's session manager
        // throws IllegalArgumentException for a null session.
        setSession(session.getId(), session);
        preferences.edit().putLong(ACTIVE, session.getId()).apply();
    }

    public void clearActiveSession() {
        clearSession(preferences.getLong(ACTIVE, -1));
    }

    public T getSession(long id) {
        String json = preferences.getString(SESSION + id, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    public void setSession(long id, T session) {
        preferences.edit().putString(SESSION + id, gson.toJson(session)).apply();
    }

    public void clearSession(long id) {
        SharedPreferences.Editor editor = preferences.edit().remove(SESSION + id);
        if (preferences.getLong(ACTIVE, -1) == id) {
            editor.remove(ACTIVE);
        }
        editor.apply();
    }
}
