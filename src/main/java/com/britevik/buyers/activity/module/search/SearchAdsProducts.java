package com.britevik.buyers.activity.module.search;

import com.britevik.components.module.search.SearchProduct;
import com.britevik.components.module.search.SearchResultUIType;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of advertised products that a search's result list shows at the row insertPos.
 */
public class SearchAdsProducts implements SearchResultUIType, Serializable {
    public String insertPos;
    public ArrayList<SearchProduct> adsContent = new ArrayList<>();

    @Override
    public int getItemType() {
        return SearchResultUIType.AD_PRODUCTS;
    }
}
