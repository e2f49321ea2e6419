package com.britevik.components.module.search;

/**
 * A search text the server suggests from a product property of an associated word.
 */
public class PropertyAssociation {
    public String text;
}
