/*
 * Gson-mapped body of an add call, holding the saved item, status and rate limit.
 */
package com.ixsavel.pocket.response;

import com.google.gson.annotations.SerializedName;

public class AddResponse {

    @SerializedName("item") public PocketItem pocketItem;
    /** status. */
    public int status;
    public RateLimit limit;
}
