package com.evrotia.goweather.persistence;

/**
 * Switches of the persistence layer. While suppressCallbacks is set, committed settings notify no
 * listener and send no broadcast.
 */
public class PersistenceFlags {
    public static boolean suppressCallbacks = false;
}
