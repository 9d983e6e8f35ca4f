/*
 * Holds a Pocket access token together with the user name stored beside it.
 */
package com.ixsavel.looking.di.preferences

data class PocketAccessToken(val accessToken: String, val userName: String)
