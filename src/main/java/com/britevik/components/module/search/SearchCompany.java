package com.britevik.components.module.search;

import com.britevik.components.module.SearchCompanyProduct;

import java.io.Serializable;
import java.util.ArrayList;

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
    /** Its main products, shown under it (at most three). */
    public ArrayList<SearchCompanyProduct> mainProduct;
    public CompanySymbol companySymbol;

    /** The supplier's star rating (stars 0 shows one empty star). */
    public static class CompanySymbol implements Serializable {
        public Integer stars;
    }

    @Override
    public int getItemType() {
        return SearchResultUIType.COMPANY;
    }
}
