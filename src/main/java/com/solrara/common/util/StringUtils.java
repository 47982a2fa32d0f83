/*
 * Escapes the XML special characters of a text in one pass and copies every other character as it
 * is; an empty text gives an empty result.
 */
package com.solrara.common.util;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * Escapes the five XML special characters: &amp; &lt; &gt; &quot; &apos;. A null text stays
     * null.
     */
    public static String escapeForXML(String text) {
        if (text == null) {
            return null;
        }
        // Sized to the input, which is the least the result can be; each entity added makes the
        // builder grow.
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Each character is looked at once, so an entity already in the input is escaped
            // again: "&lt;" becomes "&amp;lt;".
            switch (c) {
            case '&':
                sb.append("&amp;");
                break;
            case '<':
                sb.append("&lt;");
                break;
            case '>':
                sb.append("&gt;");
                break;
            case '"':
                sb.append("&quot;");
                break;
            case '\'':
                sb.append("&apos;");
                break;
            default:
                sb.append(c);
                break;
            }
        }
        return sb.toString();
    }
}
