// Stand-in for Twitter Kit (not served): the kit's older favorites service (Retrofit 1).
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.models.Tweet;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface FavoriteService {
    @FormUrlEncoded
    @POST("/1.1/favorites/create.json")
    void create(@Field("id") Long id, @Field("include_entities") Boolean includeEntities, Callback<Tweet> callback);
}
