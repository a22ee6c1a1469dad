/*
 * Always throws an IllegalArgumentException whose message is the format string filled with vars.
 */
package com.tortetix.firebasesdk.check;

/**
 * 用格式化后的信息抛出 IllegalArgumentException
 */
public class Preconditions {
    public static void illegalArgument(String str, Object... vars) {
        throw new IllegalArgumentException(String.format(str, vars));
    }
}
