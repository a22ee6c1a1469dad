/*
 * Joins strings with commas and no spaces. A null list gives null, an empty list gives "", and a
 * null item becomes "null"; for example, [a, b] gives "a,b".
 */
package com.tortetix.firebasesdk.utils;

import java.util.List;

/**
 * 字符串操作类
 */
public class StringUtils {

    /**
     * 将字符串集合转为逗号分割的字符串
     */
    public static String joinWithComma(final List<String> list) {
        if (list == null) {
            return null;
        }
        boolean isFirst = true;
        StringBuilder builder = new StringBuilder();
        for (String item : list) {
            if (isFirst) {
                isFirst = false;
            } else {
                builder.append(",");
            }
            builder.append(item);
        }
        return builder.toString();
    }
}
