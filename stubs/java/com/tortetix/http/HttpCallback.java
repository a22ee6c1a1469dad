package com.tortetix.http;

import com.tortetix.http.response.Response;

/**
 * Stand-in for the maker's HTTP library: result of an AsyncCall, on the client's worker thread.
 */
public interface HttpCallback {

    /** Any answer from the server, whatever its status code. */
    void onComplete(Response response);

    /** No answer: bad URL, refused connection, timeout. */
    void onError(Exception e);
}
