package com.evrotia.goweather.exception;

/**
 * A failed database operation, thrown unchecked by DatabaseManager and handed to its callbacks.
 */
public class TransactionResult extends RuntimeException {
    public TransactionResult(Throwable cause) {
        super(cause);
    }
}
