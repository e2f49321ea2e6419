package com.britevik.components.module.search;

/**
 * A suggested search text.
 */
public class Association {
    public String text;
}
