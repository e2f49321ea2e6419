package com.britevik.buyers.activity.module.contact;

/** A labelled line inside the card's header. */
public class ContactInfoHeaderNormalData implements ContactInfoAdapterData {
    public String contactInfoName;
    public String contactInfoValue;

    @Override
    public int getItemType() {
        return ContactInfoDataType.HEADER_NORMAL.getValue();
    }
}
