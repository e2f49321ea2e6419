package com.britevik.buyers.activity.module.contact;

/** A labelled line of the company's details. */
public class ContactInfoNormalData implements ContactInfoAdapterData {
    public String contactInfoName;
    public String contactInfoValue;

    @Override
    public int getItemType() {
        return ContactInfoDataType.NORMAL.getValue();
    }
}
