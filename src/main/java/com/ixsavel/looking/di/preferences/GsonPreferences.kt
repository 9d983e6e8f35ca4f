/*
 * Implements AccountStore on SharedPreferences. The Twitter accounts are one JSON array under one
 * key, and the Pocket token is one JSON object under another. Every read parses the stored string
 * again, and every change to the accounts rewrites the whole list through save.
 */
package com.ixsavel.looking.di.preferences

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixsavel.looking.di.preferences.AccountStore.StoredAccount

/**
 * Keeps the accounts as JSON in SharedPreferences.
 */
class GsonPreferences(
        private val preferences: SharedPreferences,
        private val gson: Gson
) : AccountStore {

    /**
     * With no stored string the list is empty. Each access parses again, so callers never share a
     * cached list.
     */
    override val values: List<StoredAccount>
        get() = preferences.getString(KEY_TWITTER_ACCOUNTS, null)
                ?.let { gson.fromJson<List<StoredAccount>>(it, ACCOUNTS_TYPE) }
                ?: emptyList()

    override fun findById(id: Long): StoredAccount? = values.firstOrNull { it.id == id }

    override fun findByIdAndName(id: Long, name: String): StoredAccount {
        // An id already stored wins and the name passed in is ignored; e.g. with (1, "a") stored,
        // findByIdAndName(1, "b") returns (1, "a") and saves nothing.
        return findById(id) ?: StoredAccount(id, name).also { save(values + it) }
    }

    override fun delete(id: Long) {
        save(values.filter { it.id != id })
    }

    override fun getAccount(): PocketAccessToken? {
        return preferences.getString(KEY_POCKET_ACCOUNT, null)
                ?.let { gson.fromJson(it, PocketAccessToken::class.java) }
    }

    override fun saveAccount(accessToken: String, userName: String) {
        preferences.edit()
                .putString(KEY_POCKET_ACCOUNT, gson.toJson(PocketAccessToken(accessToken, userName)))
                .apply()
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk later, so the next read
     * of values already sees the new list.
     */
    private fun save(accounts: List<StoredAccount>) {
        preferences.edit().putString(KEY_TWITTER_ACCOUNTS, gson.toJson(accounts)).apply()
    }

    private companion object {
        const val KEY_TWITTER_ACCOUNTS = "twitter_accounts"
        const val KEY_POCKET_ACCOUNT = "pocket_account"
        /**
         * Gson needs the full generic type from TypeToken to build StoredAccount elements rather
         * than untyped maps.
         */
        val ACCOUNTS_TYPE = object : TypeToken<List<StoredAccount>>() {}.type
    }
}
