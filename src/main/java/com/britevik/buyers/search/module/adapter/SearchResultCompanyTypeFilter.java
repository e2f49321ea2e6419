package com.britevik.buyers.search.module.adapter;

import com.britevik.components.module.search.SearchCompanyBusinessType;

import java.util.ArrayList;

/** The business type filter of a search: the choices and the one selected (the first choice, key "", is "any"). */
public class SearchResultCompanyTypeFilter extends SearchResultFilterAdapterType {
    private ArrayList<SearchCompanyBusinessType> filterComBusinessType;
    private SearchCompanyBusinessType selectedItem;

    /** Whether its quick filter panel is open (the bar shows the arrow up). */
    private boolean expandPanel;

    public boolean isExpandPanel() {
        return expandPanel;
    }

    public void setExpandPanel(boolean expandPanel) {
        this.expandPanel = expandPanel;
    }

    @Override
    public int getItemType() {
        return FILTER_COMPANY_TYPE;
    }

    public ArrayList<SearchCompanyBusinessType> getFilterComBusinessType() {
        return filterComBusinessType;
    }

    public void setFilterComBusinessType(ArrayList<SearchCompanyBusinessType> filterComBusinessType) {
        this.filterComBusinessType = filterComBusinessType;
    }

    public SearchCompanyBusinessType getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(SearchCompanyBusinessType selectedItem) {
        this.selectedItem = selectedItem;
    }

    /** The copy shares the choices and keeps the selection. */
    @Override
    public SearchResultFilterAdapterType copy() {
        SearchResultCompanyTypeFilter result = new SearchResultCompanyTypeFilter();
        result.filterComBusinessType = filterComBusinessType == null ? null : new ArrayList<>(filterComBusinessType);
        result.selectedItem = selectedItem;
        return result;
    }
}
