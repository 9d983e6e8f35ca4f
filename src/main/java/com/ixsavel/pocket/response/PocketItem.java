/*
 * Gson maps the JSON item returned by POST /v3/add onto public fields and keeps the integer flags
 * raw in underscore-prefixed fields. Accessor methods turn those flags into typed answers: isIndex
 * and isArticle compare against 1, while hasImage and hasVideo pass the value through Media.from.
 * Image, Video and Author are nested holders for related records, and no field of PocketItem
 * refers to them.
 */
package com.ixsavel.pocket.response;

import com.google.gson.annotations.SerializedName;

/**
 * POST /v3/add のレスポンスとして取得できる項目.
 */
public class PocketItem {

    /** Pocket アイテム ID. */
    @SerializedName("item_id") public String id;
    /** item resolve status code. */
    @SerializedName("response_code") public String responseCode;
    /** 解決後のアイテム ID. */
    @SerializedName("resolved_id") public String resolvedId;
    /** 実際の URL. */
    @SerializedName("resolved_url") public String resolvedUrl;
    /** 正規化された URL. */
    @SerializedName("normal_url") public String normalUrl;
    public String title;
    public String excerpt;
    @SerializedName("word_count") public String wordCount;
    /** アイテムが Index ページの場合は 1. */
    @SerializedName("is_index") public int _isIndex;
    /** アイテムが Article の場合は 1. */
    @SerializedName("is_article") public int _isArticle;
    /** item has image. */
    @SerializedName("has_image") public int _hasImage;
    /** item は動画を含む場合は 1、動画のみの場合は 2. */
    @SerializedName("has_video") public int _hasVideo;
    /** 公開日. */
    @SerializedName("date_published") public String publishedDate;
    /** 解決日. */
    @SerializedName("date_resolved") public String resolvedDate;

    /**
     * True only for exactly 1, so 0, any other value, or a missing field left at the int default
     * of 0 gives false.
     */
    public boolean isIndex() {
        return _isIndex == 1;
    }

    public boolean isArticle() {
        return _isArticle == 1;
    }

    /**
     * Throws IllegalArgumentException when the stored flag is outside 0 to 2; a missing field
     * stays 0 and maps to NO.
     */
    public Media hasImage() {
        return Media.from(_hasImage);
    }

    public Media hasVideo() {
        return Media.from(_hasVideo);
    }

    public enum Media {
        NO,
        CONTAINS,
        ONLY;

        /**
         * Maps the raw flag by its value, so for example has_video 2 gives ONLY and has_video 1
         * gives CONTAINS.
         */
        static final Media from(int state) {
            Media media;
            switch (state) {
                case 0:
                    media = NO;
                    break;
                case 1:
                    media = CONTAINS;
                    break;
                case 2:
                    media = ONLY;
                    break;
                // Any other integer, such as 3 or -1, is rejected here rather than mapped to a
                // default.
                default:
                    throw new IllegalArgumentException();
            }
            return media;
        }
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing PocketItem; Video and
     * Author below are declared the same way.
     */
    public class Image {
        /** image id */
        @SerializedName("image_id") public String id;
        /** item id. */
        @SerializedName("item_id") public String itemId;
        /** image url. */
        @SerializedName("src") public String url;
        /** image caption. */
        @SerializedName("caption") public String caption;
        /** image credit. */
        @SerializedName("credit") public String credit;
    }

    public class Video {
        /** video id. */
        @SerializedName("video_id") public String id;
        /** item id. */
        @SerializedName("item_id") public String itemId;
        /** video URL. */
        @SerializedName("src") public String url;
        @SerializedName("vid") public String vid;
        /** video type. */
        public String type;
    }

    public class Author {
        /** author id. */
        @SerializedName("author_id") public String id;
        /** item id. */
        @SerializedName("item_id") public String itemId;
        /** author name. */
        @SerializedName("name") public String name;
        /** author URL. */
        @SerializedName("src") public String url;
    }
}
