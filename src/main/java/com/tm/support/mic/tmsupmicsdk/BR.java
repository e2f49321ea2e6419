package com.tm.support.mic.tmsupmicsdk;

/** The bindable property ids of the IM screens' bindings (the same ids as every module's BR), as the data-binding compiler numbers them. */
public class BR {
    public static final int _all = 0;

    public static final int conversation = 1;

    public static final int keyCode = 2;

    public static final int showStatusNum = 3;

    public static final int vm = 4;
}
