package com.britevik.buyers.activity.module.contact;

/** The gap after the header. */
public class ContactInfoTipsData implements ContactInfoAdapterData {

    @Override
    public int getItemType() {
        return ContactInfoDataType.TIPS.getValue();
    }
}
