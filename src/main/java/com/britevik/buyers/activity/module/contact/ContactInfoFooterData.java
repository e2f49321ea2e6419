package com.britevik.buyers.activity.module.contact;

/** The space closing the card. */
public class ContactInfoFooterData implements ContactInfoAdapterData {

    @Override
    public int getItemType() {
        return ContactInfoDataType.FOOTER.getValue();
    }
}
