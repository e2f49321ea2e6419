package com.britevik.future.common.model.select;

/**
 * A row of a choice list: the text it shows, its row type, and whether it is checked and enabled.
 */
public interface FutureBaseSelectAdapterBean {
    String getCheckContent();

    int getItemType();

    void setChecked(boolean isChecked);

    boolean getChecked();

    void setIsEnable(boolean isEnable);

    boolean getEnable();
}
