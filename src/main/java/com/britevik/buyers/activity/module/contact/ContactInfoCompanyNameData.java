package com.britevik.buyers.activity.module.contact;

/** The company name line; with showRoomFlag it opens the company page. */
public class ContactInfoCompanyNameData implements ContactInfoAdapterData {
    public String contactInfoName;
    public String contactInfoValue;
    public String companyId;
    public Boolean showRoomFlag;
    public Boolean leadingFactory;

    @Override
    public int getItemType() {
        return ContactInfoDataType.COMPANY_NAME.getValue();
    }
}
