package com.cyranor.uitls.utils;

/**
 * Text checks.
 */
public class StringUtils {

    /** Null, empty, or only white space. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
