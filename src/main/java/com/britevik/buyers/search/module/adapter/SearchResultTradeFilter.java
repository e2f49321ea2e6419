package com.britevik.buyers.search.module.adapter;

/** The quick filter for products that can be ordered online. */
public class SearchResultTradeFilter extends SearchResultFilterAdapterType {
    private boolean selected;

    @Override
    public int getItemType() {
        return FILTER_TRADE;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public SearchResultFilterAdapterType copy() {
        SearchResultTradeFilter result = new SearchResultTradeFilter();
        result.selected = selected;
        return result;
    }
}
