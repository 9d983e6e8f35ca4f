/*
 * Declares a single query reporting whether a holder's background work is still running.
 */
package com.ixsavel.looking.shared.arch.lifecycle

interface ActiveCheck {
    fun isActive(): Boolean
}
