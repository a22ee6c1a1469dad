package com.evrotia.goweather.exception;

/**
 * A network response that could not be used, as reported to the crash log.
 */
public class NetworkResponseException extends Exception {
    public NetworkResponseException(String message) {
        super(message);
    }
}
