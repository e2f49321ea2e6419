package com.britevik.buyers.search.module.adapter;

import com.britevik.components.module.sift.Options;

import java.util.ArrayList;

/** One product attribute of a search (filterName, e.g. "Material"): its values and the one selected (the first, key "", is "all"). */
public class SearchResultPropertyFilter extends SearchResultFilterAdapterType {
    private int filterId;
    private String filterName;
    private ArrayList<Options> filterProperty;
    private Options selectedItem;

    @Override
    public int getItemType() {
        return FILTER_PROPERTY;
    }

    public int getFilterId() {
        return filterId;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public ArrayList<Options> getFilterProperty() {
        return filterProperty;
    }

    public void setFilterProperty(ArrayList<Options> filterProperty) {
        this.filterProperty = filterProperty;
    }

    public Options getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(Options selectedItem) {
        this.selectedItem = selectedItem;
    }

    /** The copy shares the values and keeps the selection. */
    @Override
    public SearchResultFilterAdapterType copy() {
        SearchResultPropertyFilter result = new SearchResultPropertyFilter();
        result.filterId = filterId;
        result.filterName = filterName;
        result.filterProperty = filterProperty == null ? null : new ArrayList<>(filterProperty);
        result.selectedItem = selectedItem;
        return result;
    }
}
