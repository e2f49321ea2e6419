package com.britevik.buyers.search.module.adapter;

import com.britevik.components.module.sift.SearchLocation;

import java.util.ArrayList;

/** The supplier location filter of a search: the choices and the one selected (the first choice, key "", is "any"). */
public class SearchResultLocationFilter extends SearchResultFilterAdapterType {
    private ArrayList<SearchLocation> filterLocation;
    private SearchLocation selectedItem;

    @Override
    public int getItemType() {
        return FILTER_LOCATION;
    }

    public ArrayList<SearchLocation> getFilterLocation() {
        return filterLocation;
    }

    public void setFilterLocation(ArrayList<SearchLocation> filterLocation) {
        this.filterLocation = filterLocation;
    }

    public SearchLocation getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(SearchLocation selectedItem) {
        this.selectedItem = selectedItem;
    }

    /** The copy shares the choices and keeps the selection. */
    @Override
    public SearchResultFilterAdapterType copy() {
        SearchResultLocationFilter result = new SearchResultLocationFilter();
        result.filterLocation = filterLocation == null ? null : new ArrayList<>(filterLocation);
        result.selectedItem = selectedItem;
        return result;
    }
}
