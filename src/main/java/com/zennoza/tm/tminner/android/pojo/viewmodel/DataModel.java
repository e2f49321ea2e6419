package com.zennoza.tm.tminner.android.pojo.viewmodel;

/**
 * Data the SDK hands to its screens under a code.
 */
public class DataModel implements AbstractModel {
    private int type;
    private Object data;

    public DataModel(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public DataModel() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
