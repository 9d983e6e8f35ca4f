/*
 * A Serializable account value; userId and session both return id, and userName returns name.
 */
package com.ixsavel.looking.di.preferences

import java.io.Serializable

/**
 * A signed-in Twitter user; its session in Twitter Kit has the same id.
 */
data class TwitterAccount(val id: Long, val name: String) : Serializable {

    val userId: Long get() = id

    val userName: String get() = name

    val session: Long get() = id
}
