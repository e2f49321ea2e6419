package com.zennoza.tm.tminner.android.pojo.viewmodel;

/**
 * A model the SDK posts to its screens.
 */
public interface AbstractModel {
}
