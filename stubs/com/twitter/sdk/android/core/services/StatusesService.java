// Stand-in for Twitter Kit (not served): the kit's older statuses service (Retrofit 1).
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.List;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Only update, the two timelines and retweet are declared, where the kit's service also has user
 * timeline, show, lookup and destroy.
 */
public interface StatusesService {
    @FormUrlEncoded
    @POST("/1.1/statuses/update.json")
    void update(@Field("status") String status,
                @Field("in_reply_to_status_id") Long inReplyToStatusId,
                @Field("possibly_sensitive") Boolean possiblySensitive,
                @Field("lat") Double latitude,
                @Field("long") Double longitude,
                @Field("place_id") String placeId,
                @Field("display_coordinates") Boolean displayCoordinates,
                @Field("trim_user") Boolean trimUser,
                @Field("media_ids") String mediaIds,
                Callback<Tweet> callback);

    @GET("/1.1/statuses/home_timeline.json")
    void homeTimeline(@Query("count") Integer count,
                      @Query("since_id") Long sinceId,
                      @Query("max_id") Long maxId,
                      @Query("trim_user") Boolean trimUser,
                      @Query("exclude_replies") Boolean excludeReplies,
                      @Query("contributor_details") Boolean contributeDetails,
                      @Query("include_entities") Boolean includeEntities,
                      Callback<List<Tweet>> callback);

    @GET("/1.1/statuses/mentions_timeline.json")
    void mentionsTimeline(@Query("count") Integer count,
                          @Query("since_id") Long sinceId,
                          @Query("max_id") Long maxId,
                          @Query("trim_user") Boolean trimUser,
                          @Query("contributor_details") Boolean contributeDetails,
                          @Query("include_entities") Boolean includeEntities,
                          Callback<List<Tweet>> callback);

    @POST("/1.1/statuses/retweet/{id}.json")
    void retweet(@Path("id") Long id, @Query("trim_user") Boolean trimUser, Callback<Tweet> callback);
}
