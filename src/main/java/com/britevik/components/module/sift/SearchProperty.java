package com.britevik.components.module.sift;

import java.io.Serializable;
import java.util.ArrayList;

/** A product property of a search's results (e.g. "Material") and the values it can be filtered by. */
public class SearchProperty implements Serializable {
    public String name;
    public ArrayList<Options> options;
    /** "true" when the search was already filtered by one of its values. */
    public String choosen;
}
