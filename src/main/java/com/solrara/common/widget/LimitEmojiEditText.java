/*
 * Strips emoji from text entering the field by appending one InputFilter to whatever filters the
 * EditText already has. The filter walks the inserted range code point by code point and tests
 * each one with isEmoji. It builds a new string only once something must be dropped; otherwise the
 * input passes through untouched.
 */
package com.solrara.common.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that drops emoji from whatever is typed or pasted into it; the other characters
 * are kept. Filters set in XML (e.g. maxLength) stay in force.
 */
public class LimitEmojiEditText extends EditText {

    public LimitEmojiEditText(Context context) {
        super(context);
        addEmojiFilter();
    }

    public LimitEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addEmojiFilter();
    }

    private void addEmojiFilter() {
        // getFilters already holds the filters the super constructor read from XML. Copying them
        // into a longer array and appending the emoji filter keeps them, and it also runs them
        // first, so maxLength counts characters before any emoji are removed.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new EmojiFilter();
        setFilters(filters);
    }

    /**
     * Characters outside the Basic Multilingual Plane (surrogate pairs: nearly all emoji), the
     * BMP symbol and dingbat blocks, and the joiners and selectors that build emoji sequences.
     */
    static boolean isEmoji(int codePoint) {
        return codePoint > 0xFFFF
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0x2190 && codePoint <= 0x21FF)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x200D || codePoint == 0x20E3
                || codePoint == 0x00A9 || codePoint == 0x00AE || codePoint == 0x3030 || codePoint == 0x303D;
    }

    private static class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = null;
            int i = start;
            while (i < end) {
                int codePoint = Character.codePointAt(source, i);
                int count = Character.charCount(codePoint);
                // Unpaired surrogates are dropped too, because codePointAt returns a lone
                // surrogate as a value below 0x10000 that isEmoji would not catch.
                if (isEmoji(codePoint) || Character.isSurrogate(source.charAt(i))) {
                    if (kept == null) {
                        // On the first dropped character, everything kept so far is exactly
                        // source[start, i), so it is copied in one step. For example, with "a", an
                        // emoji, then "b", the builder starts as "a", skips the emoji's two chars
                        // and appends "b", giving "ab".
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    // codePointAt can read a pair that runs past end, so the copy is clipped to
                    // end.
                    kept.append(source, i, Math.min(i + count, end));
                }
                i += count;
            }
            // null keeps the source as it is.
            return kept == null ? null : kept.toString();
        }
    }
}
