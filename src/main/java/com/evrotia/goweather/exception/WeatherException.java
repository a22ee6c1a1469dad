package com.evrotia.goweather.exception;

/**
 * A weather response or cache entry that arrived but holds no usable data (empty, incomplete or
 * unparseable). Transport failures are reported with the network layer's own exceptions.
 */
public class WeatherException extends Exception {

    public WeatherException(String message) {
        super(message);
    }
}
