package com.britevik.components.module.db;

import com.prirator.britevik.business.db.DBData;

/**
 * A recent search keyword, one row of RecentSearchKeywordsDBTable.
 */
public class SearchRecord extends DBData {

    public String recentKeywords;
    public String visitTime;
    public String searchType;
}
