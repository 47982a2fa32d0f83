/*
 * Offers a static blank check that trims before measuring, so whitespace counts as empty.
 */
package com.solrara.lib.util;

/**
 * Small string helpers.
 */
public class UUtil {

    /**
     * True for null, "" and text made only of blanks.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
