/*
 * Reads Pocket's error headers; a missing header, or a code that is not a number, becomes null.
 */
package com.ixsavel.shared.api.pocket.entity

import okhttp3.Headers

/**
 * The error that Pocket names in the X-Error-Code and X-Error headers.
 */
data class PocketError(val code: Int?, val message: String?) {

    constructor(headers: Headers) : this(headers["X-Error-Code"]?.toIntOrNull(), headers["X-Error"])
}
