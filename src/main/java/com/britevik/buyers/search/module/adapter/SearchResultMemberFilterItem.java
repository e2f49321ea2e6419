package com.britevik.buyers.search.module.adapter;

import java.io.Serializable;

/** A membership level a search can be narrowed to, with its badge; key "" is "any". */
public class SearchResultMemberFilterItem implements Serializable {
    private String key = "";
    private String name = "";
    private int icon;
    private boolean choosen;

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

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean getChoosen() {
        return choosen;
    }

    public void setChoosen(boolean choosen) {
        this.choosen = choosen;
    }
}
