package com.britevik.buyers.search.module.adapter;

import com.britevik.components.module.sift.SiftCategory;

import java.util.ArrayList;

/** The category filter of a product search: the categories the result offers and the one selected (the first, key "", is "all"). */
public class SearchResultCategoryFilter extends SearchResultFilterAdapterType {
    private ArrayList<SiftCategory> filterCategory;
    private SiftCategory selectedItem;

    @Override
    public int getItemType() {
        return FILTER_CATEGORY;
    }

    public ArrayList<SiftCategory> getFilterCategory() {
        return filterCategory;
    }

    public void setFilterCategory(ArrayList<SiftCategory> filterCategory) {
        this.filterCategory = filterCategory;
    }

    public SiftCategory getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(SiftCategory selectedItem) {
        this.selectedItem = selectedItem;
    }

    /** The copy shares the categories and keeps the selection. */
    @Override
    public SearchResultFilterAdapterType copy() {
        SearchResultCategoryFilter result = new SearchResultCategoryFilter();
        result.filterCategory = filterCategory == null ? null : new ArrayList<>(filterCategory);
        result.selectedItem = selectedItem;
        return result;
    }
}
