package com.britevik.components.module.sift;

import java.io.Serializable;

/** A supplier location a search filters by, with how many results it holds; an empty key is the "any" entry. */
public class SearchLocation implements Serializable {
    public String key = "";
    public String name = "";
    public String num = "";

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
