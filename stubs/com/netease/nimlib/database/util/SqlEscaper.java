// Stand-in for the NetEase IM SDK (nimlib): escapes a value for a quoted SQL string literal.
package com.netease.nimlib.database.util;

public final class SqlEscaper {
    /** Doubles each single quote; null stays null. */
    public static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
