// Stand-in for the RecyclerView adapter library (its 2.x line, which no registry here serves): the members the app calls.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
