package com.tortetix.http.response;

/**
 * Stand-in for the maker's HTTP library: status code and body text of an answer.
 */
public class Response {

    private final int mCode;
    private final String mBody;

    public Response(int code, String body) {
        mCode = code;
        mBody = body;
    }

    public int getCode() {
        return mCode;
    }

    /** The body as UTF-8 text, "" when there is none. */
    public String getBody() {
        return mBody;
    }
}
