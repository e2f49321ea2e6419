package com.britevik.buyers.activity.module.contact;

/**
 * A chat contact's card. buyer is "1" for a buyer; csLevel is the supplier's membership: "0" free,
 * "1" gold, "2" diamond; as is "1" when the supplier is audited.
 */
public class ContactInfo {
    public String avatar;
    public String fullName;
    public String region;
    public String country;
    public String buyer;
    public String csLevel;
    public String as;
    public String auditLogoUrlV2;
    public String department;
    public String position;
    public String tel;
    public String mobileNo;
    public String tmComId;
    public String comName = "";
    public String companyType;
    public String businessRange;
    public String businessType;
    public String fax;
    public String homePage;
    public String address;
    public String zipCode;
    public Boolean leadingFactory;
    /** "1" when the contact's company has a showroom to visit. */
    public String showRoom;
    /** "0" when the account is frozen and takes no inquiries. */
    public String status;

    public boolean isBuyer() {
        return "1".equals(buyer);
    }

    public boolean canGoShowRoom() {
        return "1".equals(showRoom);
    }

    public boolean canInquiry() {
        return !"0".equals(status) && tmComId != null && !tmComId.isEmpty();
    }
}
