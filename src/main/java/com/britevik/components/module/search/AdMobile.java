package com.britevik.components.module.search;

import java.io.Serializable;

/** An advertisement a product search's result list shows among the products. */
public class AdMobile implements SearchResultUIType, Serializable {
    public String adsImg;
    public String title;
    public String description;
    public String buttonText;
    public String link;
    public String adsType;
    public String adsId;
    public String comId;
    public String productId;

    @Override
    public int getItemType() {
        return SearchResultUIType.ADS;
    }
}
