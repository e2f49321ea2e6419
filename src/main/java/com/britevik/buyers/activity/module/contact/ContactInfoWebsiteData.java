package com.britevik.buyers.activity.module.contact;

/** The company's website line. */
public class ContactInfoWebsiteData implements ContactInfoAdapterData {
    public String contactInfoName;
    public String contactInfoValue;

    @Override
    public int getItemType() {
        return ContactInfoDataType.WEBSITE.getValue();
    }
}
