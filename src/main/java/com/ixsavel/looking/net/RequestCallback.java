/*
 * Reports an asynchronous request's outcome: a list of items, or failure.
 */
package com.ixsavel.looking.net;

import java.util.List;

public interface RequestCallback<T> {
    void onComplete(List<T> items);
    void onFailed();
}
