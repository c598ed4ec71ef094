/*
 * Swallows exceptions: logException accepts any Throwable and does nothing.
 */
package com.talvarex.magztertruebook.utils;

public class MException {
    private static boolean DEBUG = false;

    private MException() {
    }

    public static void logException(Throwable e) {
    }
}
