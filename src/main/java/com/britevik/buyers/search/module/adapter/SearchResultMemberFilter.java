package com.britevik.buyers.search.module.adapter;


import java.util.ArrayList;

/** The supplier membership filter of a search: the choices and the one selected (the first choice, key "", is "any"). */
public class SearchResultMemberFilter extends SearchResultFilterAdapterType {
    private ArrayList<SearchResultMemberFilterItem> filterMember;
    private SearchResultMemberFilterItem selectedItem;

    @Override
    public int getItemType() {
        return FILTER_MEMBER;
    }

    public ArrayList<SearchResultMemberFilterItem> getFilterMember() {
        return filterMember;
    }

    public void setFilterMember(ArrayList<SearchResultMemberFilterItem> filterMember) {
        this.filterMember = filterMember;
    }

    public SearchResultMemberFilterItem getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(SearchResultMemberFilterItem selectedItem) {
        this.selectedItem = selectedItem;
    }

    /** The copy shares the choices and keeps the selection. */
    @Override
    public SearchResultFilterAdapterType copy() {
        SearchResultMemberFilter result = new SearchResultMemberFilter();
        result.filterMember = filterMember == null ? null : new ArrayList<>(filterMember);
        result.selectedItem = selectedItem;
        return result;
    }
}
