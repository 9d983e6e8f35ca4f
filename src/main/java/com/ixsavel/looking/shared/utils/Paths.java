/*
 * String constants that name request and failure paths, plus data keys, so that every component
 * sending or receiving them uses the same spelling. Most actions have a request path and a
 * matching failed path. The class only holds constants and cannot be instantiated.
 */
package com.ixsavel.looking.shared.utils;

public final class Paths {

    public static final String PATH_FAILED_PHOTO= "/failed-photo";

    public static final String PATH_REQUEST_PHOTO = "/request-photo";

    public static final String PATH_FAILED_TWEET = "/failed-tweet";

    /**
     * Unlike its neighbours, the value has no request- prefix; the value, not the constant's name,
     * is what both sides must agree on.
     */
    public static final String PATH_REQUEST_TWEET = "/tweet";

    public static final String PATH_FAILED_FAVORITE = "/failed-favorite";

    public static final String PATH_REQUEST_FAVORITE = "/request-favorite";

    public static final String PATH_FAILED_RETWEET = "/failed-retweet";

    public static final String PATH_REQUEST_RETWEET = "/request-retweet";

    public static final String PATH_FAILED_POCKET = "/failed-pocket";

    public static final String PATH_REQUEST_POCKET = "/request-pocket";

    /**
     * The value says timeline although the name says tweets; change it only together with every
     * place that matches on it.
     */
    public static final String PATH_FAILED_FETCH_TWEETS = "/failed-timeline";

    public static final String PATH_REQUEST_TIMELINE = "/request-timeline";

    public static final String PATH_REQUEST_LIST_TIMELINE = "/request-list-timeline";

    public static final String PATH_FAILED_FETCH_LISTS = "/failed-lists";

    public static final String PATH_REQUEST_LISTS = "/request-lists";

    public static final String PATH_FAILED_FETCH_MENTIONS = "/failed-mentions";

    public static final String PATH_REQUEST_MENTIONS = "/request-mentions";

    public static final String PATH_FAILED_USER = "/failed-user";

    public static final String PATH_REQUEST_USER = "/request-user";

    public static final String PATH_REQUEST_OPEN_TWEET = "/request-open-tweet";

    /**
     * Keys carry no leading slash, unlike the path constants above and below.
     */
    public static final String KEY_TIMELINE = "timeline";

    public static final String KEY_LISTS = "lists";

    public static final String KEY_USER = "user";

    public static final String PATH_PHOTO = "/photo";

    public static final String PATH_UNAUTHENTICATED = "/unauthenticated";

    public static final String PATH_TIMELINE = "/timeline";

    /**
     * A private constructor keeps the class from being instantiated.
     */
    private Paths() {}
}
