/*
 * Opens each HTTP connection as the base Retrofit client does, then limits connecting to 5 seconds
 * and reading to 10 seconds.
 */
package com.ixsavel.pocket.client;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit.client.Request;
import retrofit.client.UrlConnectionClient;

/**
 * Retrofit + UrlConnectionClient の標準実装を変更し、Timeout を追加したもの.
 */
public class PocketUrlConnectionClient extends UrlConnectionClient {

    @Override
    protected HttpURLConnection openConnection(Request request) throws IOException {
        // Only the timeouts are changed here; every other connection setting comes from the base
        // class.
        final HttpURLConnection connection = super.openConnection(request);
        connection.setConnectTimeout(5000); // 5sec
        connection.setReadTimeout(10000);  // 10sec

        return connection;
    }
}
