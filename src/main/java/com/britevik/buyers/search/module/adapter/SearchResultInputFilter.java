package com.britevik.buyers.search.module.adapter;

/** The typed filters of a product search: minimum order and price range. */
public class SearchResultInputFilter extends SearchResultFilterAdapterType {
    private String minOrder = "";
    private String minPrice = "";
    private String maxPrice = "";

    @Override
    public int getItemType() {
        return FILTER_INPUT;
    }

    public String getMinOrder() {
        return minOrder;
    }

    public void setMinOrder(String minOrder) {
        this.minOrder = minOrder;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    @Override
    public SearchResultFilterAdapterType copy() {
        SearchResultInputFilter result = new SearchResultInputFilter();
        result.minOrder = minOrder;
        result.minPrice = minPrice;
        result.maxPrice = maxPrice;
        return result;
    }
}
