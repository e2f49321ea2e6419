/*
 * Defines the recentSearchKeywords table for DBTable: a recent keyword, its visit time and its
 * search type, all stored as TEXT. The constants give the same column names to query code.
 */
package com.britevik.components.db;

import com.prirator.britevik.business.db.DBTable;

public class RecentSearchKeywordsDBTable extends DBTable {

    public static final String TABLE_NAME = "recentSearchKeywords";
    public static final String RECENT_KEYWORDS = "recentKeywords";
    public static final String RECENT_KEYWORDS_VISIT_TIME = "visitTime";
    public static final String SEARCH_TYPE = "searchType";

    @Override
    public String tableName() {
        // This is a literal copy of TABLE_NAME, so a rename must change both.
        return "recentSearchKeywords";
    }

    @Override
    public String[] toColumns() {
        String[] columns = {
                "recentKeywords TEXT",
                "visitTime TEXT",
                "searchType TEXT",
        };
        return columns;
    }
}
