package com.britevik.components.module.search;

import java.io.Serializable;

/** A research and development capacity a supplier search filters by; an empty key is the "any" entry. */
public class SearchRdCapacity implements Serializable {
    private String key = "";
    private String name = "";
    private String num = "";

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
