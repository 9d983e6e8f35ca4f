/*
 * Gives Java code access to the Kotlin unescapeHtml in HtmlUnescapeKt, and unespaceHtml returns
 * its result unchanged.
 */
package com.ixsavel.looking.utils;

import com.ixsavel.looking.shared.text.HtmlUnescapeKt;

public final class StringUtils {

    private StringUtils() {
    }

    public static String unespaceHtml(String text) {
        return HtmlUnescapeKt.unescapeHtml(text);
    }
}
