package com.britevik.components.module.search;

import java.util.ArrayList;

/**
 * A word offered while the buyer types a search: from the server (with its category and the
 * property words under it), from the buyer's recent searches, or from a suggestion.
 */
public class SearchProductAssociationalWord {
    private static final int FROM_SERVER = 0;
    private static final int FROM_HISTORY = 1;
    private static final int FROM_PROPERTY = 2;
    private static final int FROM_SUGGEST = 3;

    private String associationWord = "";
    private String cateName;
    private String cateCode;
    private ArrayList<PropertyAssociation> associationList;
    private int from = FROM_SERVER;

    public SearchProductAssociationalWord() {
    }

    public SearchProductAssociationalWord(String recentKeyword) {
        associationWord = recentKeyword;
        from = FROM_HISTORY;
    }

    public SearchProductAssociationalWord(PropertyAssociation property) {
        associationWord = property.text == null ? "" : property.text;
        from = FROM_PROPERTY;
    }

    public SearchProductAssociationalWord(Association association) {
        associationWord = association.text == null ? "" : association.text;
        from = FROM_SUGGEST;
    }

    public String getAssociationWord() {
        return associationWord;
    }

    public void setAssociationWord(String associationWord) {
        this.associationWord = associationWord == null ? "" : associationWord;
    }

    public String getCateName() {
        return cateName;
    }

    public String getCateCode() {
        return cateCode;
    }

    public void setCateCode(String cateCode) {
        this.cateCode = cateCode;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public ArrayList<PropertyAssociation> getAssociationList() {
        return associationList;
    }

    public void setAssociationList(ArrayList<PropertyAssociation> associationList) {
        this.associationList = associationList;
    }

    public boolean isFromServer() {
        return from == FROM_SERVER;
    }

    public boolean isFromHistory() {
        return from == FROM_HISTORY;
    }

    public boolean isFromProperty() {
        return from == FROM_PROPERTY;
    }
}
