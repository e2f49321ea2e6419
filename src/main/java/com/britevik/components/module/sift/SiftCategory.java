package com.britevik.components.module.sift;

import java.io.Serializable;

/** A category a product search's results can be narrowed to, with how many results it holds. */
public class SiftCategory implements Serializable {
    public String key;
    public String name;
    public String num;
    public String choosen;
    public String hasChiren;
    public String isAvailable;
}
