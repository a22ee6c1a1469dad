package com.evrotia.goweather.exception;

/**
 * Empty or unparseable hourly / past-24h data; the same kind of failure as WeatherException.
 */
public class InvalidDataException extends WeatherException {

    public InvalidDataException(String message) {
        super(message);
    }
}
