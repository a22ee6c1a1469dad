package com.tortetix.health.plugin.util;

import java.util.List;

public class ListUtils {

    /** Empties the list; null is left alone. */
    public static void clearList(List<?> list) {
        if (list != null) {
            list.clear();
        }
    }
}
