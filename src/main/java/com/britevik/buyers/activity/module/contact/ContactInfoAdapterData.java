package com.britevik.buyers.activity.module.contact;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A row of the contact card; its item type is a ContactInfoDataType value. */
public interface ContactInfoAdapterData extends MultiItemEntity {
}
