package com.britevik.buyers.activity.module.category;

import java.util.ArrayList;

/** A matching category: its code and the names of its path from the top level down. */
public class SearchCategoryContent {
    public String catCode;
    public ArrayList<String> catNames;

    /** The path joined as "A>>B>>C". */
    public String getAllCatNames() {
        return catNames == null ? "" : String.join(">>", catNames);
    }
}
