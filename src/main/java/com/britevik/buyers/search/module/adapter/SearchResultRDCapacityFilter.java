package com.britevik.buyers.search.module.adapter;

import com.britevik.components.module.search.SearchRdCapacity;

import java.util.ArrayList;

/** The R&D capacity filter of a search: the choices and the one selected (the first choice, key "", is "any"). */
public class SearchResultRDCapacityFilter extends SearchResultFilterAdapterType {
    private ArrayList<SearchRdCapacity> filterRdCapacity;
    private SearchRdCapacity selectedItem;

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
        return FILTER_RD_CAPACITY;
    }

    public ArrayList<SearchRdCapacity> getFilterRdCapacity() {
        return filterRdCapacity;
    }

    public void setFilterRdCapacity(ArrayList<SearchRdCapacity> filterRdCapacity) {
        this.filterRdCapacity = filterRdCapacity;
    }

    public SearchRdCapacity getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(SearchRdCapacity selectedItem) {
        this.selectedItem = selectedItem;
    }

    /** The copy shares the choices and keeps the selection. */
    @Override
    public SearchResultFilterAdapterType copy() {
        SearchResultRDCapacityFilter result = new SearchResultRDCapacityFilter();
        result.filterRdCapacity = filterRdCapacity == null ? null : new ArrayList<>(filterRdCapacity);
        result.selectedItem = selectedItem;
        return result;
    }
}
