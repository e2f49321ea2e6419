package com.zennoza.tm.tminner.utility;

import java.text.Collator;
import java.util.Locale;

/**
 * Orders display names as the contact lists show them: names that start with a letter first, in the order of the
 * default locale's collation, ignoring case; then all others; an empty or missing name last.
 */
public final class NameComparisons {
    private NameComparisons() {
    }

    public static int compare(String lhs, String rhs) {
        boolean lhsEmpty = lhs == null || lhs.isEmpty();
        boolean rhsEmpty = rhs == null || rhs.isEmpty();
        if (lhsEmpty || rhsEmpty) {
            return Boolean.compare(lhsEmpty, rhsEmpty);
        }
        boolean lhsLetter = Character.isLetter(lhs.charAt(0));
        boolean rhsLetter = Character.isLetter(rhs.charAt(0));
        if (lhsLetter != rhsLetter) {
            return lhsLetter ? -1 : 1;
        }
        Collator collator = Collator.getInstance(Locale.getDefault());
        collator.setStrength(Collator.SECONDARY);
        return collator.compare(lhs, rhs);
    }
}
