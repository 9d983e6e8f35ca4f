// Stand-in for Twitter Kit (not served): the signed-in sessions, kept in SharedPreferences as JSON.
package com.twitter.sdk.android.core;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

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

    public Map<Long, T> getSessionMap() {
        Map<Long, T> sessions = new LinkedHashMap<>();
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(SESSION)) {
                T session = getSession(Long.parseLong(key.substring(SESSION.length())));
                sessions.put(session.getId(), session);
            }
        }
        return sessions;
    }
}
