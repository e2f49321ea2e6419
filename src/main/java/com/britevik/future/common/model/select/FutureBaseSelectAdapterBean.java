package com.britevik.future.common.model.select;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of a choice list: the text it shows, its row type (getItemType), and whether it is checked and
 * enabled.
 */
public interface FutureBaseSelectAdapterBean extends MultiItemEntity {
    String getCheckContent();

    void setChecked(boolean isChecked);

    boolean getChecked();

    void setIsEnable(boolean isEnable);

    boolean getEnable();
}
