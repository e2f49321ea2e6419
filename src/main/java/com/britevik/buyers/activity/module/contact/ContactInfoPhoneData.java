package com.britevik.buyers.activity.module.contact;

/** A telephone line; companyId is the company it calls. */
public class ContactInfoPhoneData implements ContactInfoAdapterData {
    public String contactInfoName;
    public String contactInfoValue;
    public String companyId;

    @Override
    public int getItemType() {
        return ContactInfoDataType.PHONE.getValue();
    }
}
