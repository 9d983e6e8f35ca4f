/*
 * Appends path to the base string with a "/" only when the base lacks a trailing one: "a" and "b"
 * give "a/b", "a/" and "b" give "a/b".
 */
package com.ixsavel.looking.shared

fun String.joinPath(path: String): String {
    return if (this.endsWith("/")) {
        "$this$path"
    } else {
        "$this/$path"
    }
}
