package com.tortetix.http;

import com.tortetix.http.request.Request;

/**
 * Stand-in for the maker's HTTP library (no registry serves it): shortcuts for request builders.
 */
public class Http {

    public static Request.Builder get() {
        return new Request.Builder().method(HttpMethod.GET);
    }

    public static Request.Builder post() {
        return new Request.Builder().method(HttpMethod.POST);
    }
}
