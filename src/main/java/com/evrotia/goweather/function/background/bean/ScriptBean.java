/*
 * Holds the attributes of one script element as name-to-string pairs and reads them back as
 * strings, ints, floats or booleans, falling back to a default when an attribute is missing or
 * unparseable.
 */
package com.evrotia.goweather.function.background.bean;

import android.graphics.Color;

import java.util.HashMap;

/**
 * Attributes of one element of a background script, read by BackgroundReader, with the typed
 * getters the beans use.
 */
public class ScriptBean {
    final HashMap<String, String> attrs = new HashMap<String, String>();

    void put(String name, String value) {
        attrs.put(name, value);
    }

    String getString(String name) {
        return attrs.get(name);
    }

    int getInt(String name, int def) {
        String v = attrs.get(name);
        if (v == null) {
            return def;
        }
        try {
            // A value starting with "#" is read as a colour, any other as a float cut down to an
            // int, e.g. "2.7" gives 2. NumberFormatException extends IllegalArgumentException, so
            // the one catch also covers bad numbers and unknown colours.
            return v.startsWith("#") ? Color.parseColor(v) : (int) Float.parseFloat(v);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    float getFloat(String name, float def) {
        String v = attrs.get(name);
        if (v == null) {
            return def;
        }
        try {
            return Float.parseFloat(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    boolean getBoolean(String name) {
        // Only the exact strings "true" or "1" count as true, so "TRUE", "yes" and a missing
        // attribute all give false.
        return "true".equals(attrs.get(name)) || "1".equals(attrs.get(name));
    }
}
