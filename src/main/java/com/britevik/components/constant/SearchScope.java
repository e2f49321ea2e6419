/*
 * Maps the search scope codes "-1" to "3" to enum constants and back.
 */
package com.britevik.components.constant;

import android.text.TextUtils;

public enum SearchScope {

    /**
     * Fallback for empty or unrecognised codes.
     */
    Unknow("-1"),
    Keyword("0"),
    Category("1"),
    CompanyId("2"),
    All("3");

    private String value;

    SearchScope(String value) {
        this.value = value;
    }

    /**
     * Returns Unknow for null, empty or unmatched input; otherwise the constant whose code equals
     * the input exactly.
     */
    public static SearchScope fromValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return Unknow;
        }

        for (SearchScope searchScope : values()) {
            if (!searchScope.value.equals(value)) {
                continue;
            }

            return searchScope;
        }

        return Unknow;
    }

    public String getValue() {
        return this.value;
    }
}
