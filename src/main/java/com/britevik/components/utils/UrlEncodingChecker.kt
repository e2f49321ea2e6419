/*
 * Checks whether a string already looks percent-encoded. Every character must be a letter, a
 * digit, one of + - _ . *, or a % followed by two hex digits. The safe set is a BitSet filled once
 * in init.
 */
package com.britevik.components.utils

import java.util.BitSet

object UrlEncodingChecker {
    private var safeChars = BitSet(256)

    private fun isHexDigit(c: Char): Boolean {
        // Only uppercase A-F count, so an escape such as %2f makes isEncoded return false.
        return c in '0'..'9' || c in 'A'..'F'
    }

    //Do Encode check
    fun isEncoded(str: String): Boolean {
        var allSafe = true
        var i = 0
        while (i < str.length) {
            val c = str[i]
            // BitSet.get returns false past its set bits, so any character outside the safe set,
            // including non-ASCII, lands here.
            if (!safeChars.get(c.code)) {
                if (c == '%' && i + 2 < str.length) {
                    val c1 = str[i + 1]
                    val c2 = str[i + 2]
                    if (isHexDigit(c1) && isHexDigit(c2)) {
                        // For "a%2Fb" at i=1, this moves i to 3 and the i++ below moves it to 4,
                        // skipping the escape.
                        i += 2
                    } else {
                        allSafe = false
                        break
                    }
                } else {
                    allSafe = false
                    break
                }
            }
            i++
        }
        return allSafe
    }

    init {
        // alpha chars
        for (c in 'a'..'z') {
            safeChars.set(c.code)
        }
        for (c in 'A'..'Z') {
            safeChars.set(c.code)
        }
        // number chars
        for (c in '0'..'9') {
            safeChars.set(c.code)
        }
        safeChars.set('+'.code)
        safeChars.set('-'.code)
        safeChars.set('_'.code)
        safeChars.set('.'.code)
        safeChars.set('*'.code)
    }
}
