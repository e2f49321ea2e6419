/*
 * Defines the myKeyWords table for DBTable: a keyword, its visit time and its search type, all
 * stored as TEXT. The constants name the same columns for queries.
 */
package com.britevik.components.db;

import com.prirator.britevik.business.db.DBTable;

public class MyKeywordsDBTable extends DBTable {

    public static final String TABLE_NAME = "myKeyWords";
    public static final String KEYWORDS = "keyWords";
    public static final String MY_KEY_WORDS_VISIT_TIME = "visitTime";
    public static final String MY_WORDS_SEARCH_TYPE = "searchType";

    @Override
    public String tableName() {
        // This is a literal copy of TABLE_NAME, so keep the two in sync.
        return "myKeyWords";
    }

    @Override
    public String[] toColumns() {
        String[] columns = {
                "keyWords TEXT",
                "visitTime TEXT",
                "searchType TEXT",
        };
        return columns;
    }
}
