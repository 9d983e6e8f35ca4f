/*
 * Represents a reply target held as a comma-joined "id,user" string. It is Serializable.
 */
package com.ixsavel.looking.model;

import java.io.Serializable;

/**
 * ツイートへのリプライを表すクラス
 */
public class TweetReply implements Serializable {

    public final long tweetId;

    public final String tweetedUser;

    /**
     * コンストラクタ
     *
     * @param combinedString [TweetId],[tweetedUserName]の形式の文字列
     */
    public TweetReply(final String combinedString) {
        // "123,@alice" gives tweetId 123 and tweetedUser "@alice". Input without a comma throws
        // ArrayIndexOutOfBoundsException, and a non-numeric id throws NumberFormatException.
        String[] splited = combinedString.split(",");

        tweetId = Long.valueOf(splited[0]);
        tweetedUser = splited[1];
    }

    public static String toString(final long tweetId, final String tweetedUser) {
        return String.format("%d,@%s", tweetId, tweetedUser);
    }
}
