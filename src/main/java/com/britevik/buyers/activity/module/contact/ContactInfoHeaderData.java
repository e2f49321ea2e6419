package com.britevik.buyers.activity.module.contact;

/** The card's head: picture, name, country and the membership marks (see ContactInfo). */
public class ContactInfoHeaderData implements ContactInfoAdapterData {
    public String headIcon;
    public String fullname;
    public String country;
    public String countryFlag;
    public String buyer;
    public String csLevel;
    public String as;
    public String auditLogoUrl = "";

    public boolean isBuyer() {
        return "1".equals(buyer);
    }

    public boolean isFreeMember() {
        return "0".equals(csLevel);
    }

    public boolean isGoldMember() {
        return "1".equals(csLevel);
    }

    public boolean isDiamondMember() {
        return "2".equals(csLevel);
    }

    public boolean hasAS() {
        return "1".equals(as);
    }

    @Override
    public int getItemType() {
        return ContactInfoDataType.HEADER.getValue();
    }
}
