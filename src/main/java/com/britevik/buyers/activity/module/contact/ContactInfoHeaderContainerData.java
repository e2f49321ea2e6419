package com.britevik.buyers.activity.module.contact;

/** The header block, listing its own rows. */
public class ContactInfoHeaderContainerData implements ContactInfoAdapterData {
    public java.util.ArrayList<ContactInfoAdapterData> headerContainerData;

    @Override
    public int getItemType() {
        return ContactInfoDataType.HEADER_CONTAINER.getValue();
    }
}
