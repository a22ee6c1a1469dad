package com.tortetix.http.security;

/**
 * Stand-in for the maker's HTTP library: URL-safe Base64 without padding or line breaks,
 * done by the framework's encoder.
 */
public class Base64 {

    public static String encodeBase64URLSafeString(byte[] data) {
        return android.util.Base64.encodeToString(data,
                android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
    }
}
