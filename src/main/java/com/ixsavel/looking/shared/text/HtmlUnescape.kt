package com.ixsavel.looking.shared.text

/**
 * Replaces only the five named entities &amp; &apos; &quot; &lt; &gt;. Numeric entities pass
 * through unchanged.
 */
fun String.unescapeHtml(): String {
    // The result is never longer than the input, so this capacity avoids regrowth.
    val builder = StringBuilder(this.length)
    var i = 0
    while (i < length) {
        if (this[i] != '&') {
            builder.append(this[i])
            i += 1
            continue
        }

        // Output is never re-scanned, so "&amp;lt;" becomes "&lt;", not "<".
        if (this.startsWith("&amp;", i /* startIndex */)) {
            i += "&amp;".length
            builder.append('&')
            continue
        }
        if (this.startsWith("&apos;", i)) {
            i += "&apos;".length
            builder.append('\'')
            continue
        }
        if (this.startsWith("&quot;", i)) {
            i += "&quot;".length
            builder.append('\"')
            continue
        }
        if (this.startsWith("&lt;", i)) {
            i += "&lt;".length
            builder.append('<')
            continue
        }
        if (this.startsWith("&gt;", i)) {
            i += "&gt;".length
            builder.append('>')
            continue
        }
        // '&' that starts no known entity is kept as is
        builder.append(this[i])
        i += 1
    }
    return builder.toString()
}
