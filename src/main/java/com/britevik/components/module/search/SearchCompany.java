package com.britevik.components.module.search;

import java.io.Serializable;

/**
 * One supplier of a supplier search's results.
 */
public class SearchCompany implements SearchResultUIType, Serializable {
    public String companyId;
    public String companyName;
    public String logo;
    public String auditType;
    public String auditLogoUrlV2;
    public Boolean leadingFactory;
    public String showInfos;
    public String systemCertifications;
    public String peakSeasonLeadTime;
    public String adsId;
    public String adsType;
    public String deliveryType;

    @Override
    public int getItemType() {
        return SearchResultUIType.COMPANY;
    }
}
