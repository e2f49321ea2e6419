/*
 * Limits edited text to digits, optionally allowing one leading minus sign and one decimal point.
 * Two flags choose a row of accepted characters, and obtain caches one shared listener for each
 * flag combination. filter lets NumberKeyListener drop unaccepted characters first, then removes
 * any sign or point that would break the pattern. createAccepting sets a custom character set with
 * both flags off, so only character filtering applies.
 */
package com.britevik.components.manager;

import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.NumberKeyListener;

public class DecimalKeyListener extends NumberKeyListener {

    /**
     * The row index is the flag bits: 0 is digits only, 1 adds '-', 2 adds '.', and 3 adds both.
     */
    private static final char[][] ACCEPTED_CHARS = {
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'},
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-'},
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.'},
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-', '.'}
    };
    private static final int SIGN_FLAG = 1;
    private static final int DECIMAL_FLAG = 2;

    /**
     * obtain fills each slot lazily and then keeps returning the same instance, so cached
     * listeners are shared and must not be changed.
     */
    private static DecimalKeyListener[] CACHE = new DecimalKeyListener[4];
    private boolean allowSign, allowDecimal;
    private char[] acceptedChars;

    public DecimalKeyListener() {
        this(false, false);
    }

    public DecimalKeyListener(boolean allowSign, boolean allowDecimal) {
        this.allowSign = allowSign;
        this.allowDecimal = allowDecimal;

        // For example, sign true with decimal false gives index 1, which selects digits plus '-'.
        int index = (allowSign ? SIGN_FLAG : 0) | (allowDecimal ? DECIMAL_FLAG : 0);
        acceptedChars = ACCEPTED_CHARS[index];
    }

    public static DecimalKeyListener getDefault() {
        return obtain(false, false);
    }

    public static DecimalKeyListener createAccepting(String validation) {
        DecimalKeyListener numberKeyListener = new DecimalKeyListener();
        // Replaces the row chosen by the no-argument constructor while both flags stay false.
        numberKeyListener.acceptedChars = new char[validation.length()];
        validation.getChars(0, validation.length(), numberKeyListener.acceptedChars, 0);
        return numberKeyListener;
    }

    public static DecimalKeyListener obtain(boolean sign, boolean decimal) {
        int index = (sign ? SIGN_FLAG : 0) | (decimal ? DECIMAL_FLAG : 0);
        if (CACHE[index] != null) {
            return CACHE[index];
        }

        CACHE[index] = new DecimalKeyListener(sign, decimal);
        return CACHE[index];
    }

    @Override
    public CharSequence filter(CharSequence source,
                               int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
        if (!allowSign && !allowDecimal) {
            return filtered;
        }

        // From here on, indexes refer to the text that has already been filtered.
        if (filtered != null) {
            source = filtered;
            start = 0;
            end = filtered.length();
        }

        int decimal = -1;
        int sign = -1;
        int dlen = dest.length();

        for (int i = 0; i < dstart; i++) {
            char c = dest.charAt(i);
            if (c == '-') {
                sign = i;
            } else if (c == '.') {
                decimal = i;
            }
        }

        // A '-' after the edited range would end up after the inserted text, so the whole edit is
        // rejected. A '.' found here still counts as the existing point.
        for (int i = dend; i < dlen; i++) {
            char c = dest.charAt(i);
            if (c == '-') {
                return "";
            } else if (c == '.') {
                decimal = i;
            }
        }

        SpannableStringBuilder replacement = null;
        // Walks the source backwards so a deletion cannot shift indexes that are still to be
        // checked. If one insertion holds several points, only the last one is kept. For example,
        // pasting "3.4." into an empty field keeps the point at index 3 and produces "34.".
        for (int i = end - 1; i >= start; i--) {
            boolean strip = false;
            char c = source.charAt(i);
            if (c == '-') {
                // A '-' is kept only if it is the first inserted character, lands at field
                // position 0, and no sign exists yet.
                if (i != start || dstart != 0 || sign >= 0) {
                    strip = true;
                } else {
                    sign = i;
                }
            } else if (c == '.') {
                if (decimal >= 0) {
                    strip = true;
                } else {
                    decimal = i;
                }
            }

            if (strip) {
                if (end == start + 1) {
                    return "";
                }

                if (replacement == null) {
                    replacement = new SpannableStringBuilder(source, start, end);
                }
                replacement.delete(i - start, i + 1 - start);
            }
        }
        // Null tells the framework to accept the source unchanged.
        return replacement != null ? replacement : (filtered != null ? filtered : null);
    }

    @Override
    protected char[] getAcceptedChars() {
        return acceptedChars;
    }

    @Override
    public int getInputType() {
        // A text input class brings up the general keyboard, while filter still limits which
        // characters are entered.
        return InputType.TYPE_CLASS_TEXT;
    }
}
