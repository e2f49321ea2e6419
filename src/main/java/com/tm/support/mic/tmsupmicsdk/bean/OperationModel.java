package com.tm.support.mic.tmsupmicsdk.bean;

/** One cell of the emotion panel: the emotion's drawable id, its code ("/:wx", "*tmdel" for delete) and a description. */
public class OperationModel {
    private final int id;
    private final String name;
    private final String desc;

    public OperationModel(int id, String name, String desc) {
        this.id = id;
        this.name = name;
        this.desc = desc;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
