package com.tortetix.http;

/**
 * Stand-in for the maker's HTTP library: the request methods.
 */
public enum HttpMethod {
    GET, POST, PUT, DELETE, HEAD
}
