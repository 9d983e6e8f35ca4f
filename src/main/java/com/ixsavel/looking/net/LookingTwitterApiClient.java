/*
 * Extends the Twitter SDK's API client with two Retrofit service interfaces. They cover a user's
 * lists, the tweets of one list, and a single user's profile. Each getter asks the base class for
 * a service tied to the session passed at construction. Every call is asynchronous and delivers
 * its result to the callback it is given.
 */
package com.ixsavel.looking.net;

import com.ixsavel.looking.net.response.UserList;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Session;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.User;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;

class LookingTwitterApiClient extends TwitterApiClient {

    public LookingTwitterApiClient(Session session) {
        super(session);
    }

    public LookingListService getLookingListService() {
        return getService(LookingListService.class);
    }

    public UserService getUserService() {
        return getService(UserService.class);
    }

    /**
     * Retrofit leaves out any query parameter whose value is null, so callers pass null for every
     * filter they do not need.
     */
    public interface LookingListService {

        @GET("/1.1/lists/list.json")
        void list(
                @Query("user_id") Long userId,
                @Query("screen_name") String screenName,
                @Query("reverse") Boolean reverse,
                Callback<List<UserList>> callback);

        @GET("/1.1/lists/statuses.json")
        void statuses(
                @Query("list_id") Long listId,
                @Query("slug") String slug,
                @Query("owner_screen_name") String ownerScreenName,
                @Query("owner_id") Long ownerId,
                @Query("since_id") Long sinceId,
                @Query("max_id") Long maxId,
                @Query("count") Long count,
                @Query("include_entities") Boolean includeEntities,
                @Query("include_rts") Boolean includeRts,
                Callback<List<Tweet>> callback);
    }

    public interface UserService {

        /**
         * The user can be given by user_id or by screen_name; TwitterClient fills in only the id
         * and leaves the other arguments null.
         */
        @GET("/1.1/users/show.json")
        void show(
                @Query("user_id") Long userId,
                @Query("screen_name") String screenName,
                @Query("include_entities") Boolean includeEntities,
                Callback<User> callback);
    }
}
