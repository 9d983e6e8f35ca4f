/*
 * Base exception for Pocket client failures, optionally wrapping an underlying cause.
 */
package com.ixsavel.shared.api.pocket

open class PocketException(cause: Throwable? = null) : Exception(cause)
