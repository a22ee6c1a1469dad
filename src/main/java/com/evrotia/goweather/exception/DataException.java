package com.evrotia.goweather.exception;

/**
 * Empty or unparseable tips (indices) data; the same kind of failure as WeatherException.
 */
public class DataException extends WeatherException {

    public DataException(String message) {
        super(message);
    }
}
