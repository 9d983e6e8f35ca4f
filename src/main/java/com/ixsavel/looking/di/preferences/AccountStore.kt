/*
 * Declares the store behind the app's Twitter accounts, which are read as a list and looked up,
 * added or deleted by id, and the single Pocket access token, which is kept apart through
 * getAccount and saveAccount.
 */
package com.ixsavel.looking.di.preferences

/**
 * The stored Twitter accounts and the Pocket account.
 */
interface AccountStore {

    val values: List<StoredAccount>

    fun findById(id: Long): StoredAccount?

    /**
     * Returns the stored account with this id, storing it first when it is new.
     */
    fun findByIdAndName(id: Long, name: String): StoredAccount

    fun delete(id: Long)

    fun getAccount(): PocketAccessToken?

    fun saveAccount(accessToken: String, userName: String)

    /**
     * StoredAccount is the form that gets stored, and toTwitterAccount copies its id and name
     * unchanged into a TwitterAccount.
     */
    data class StoredAccount(val id: Long, val name: String) {

        fun toTwitterAccount() = TwitterAccount(id, name)
    }
}
