package com.britevik.components.module.sift;

import java.io.Serializable;

/** One value of a product property a search can filter by. */
public class Options implements Serializable {
    public String key;
    public String name;
    public String num;
}
