/*
 * Defines searchListTypeTable for DBTable with two TEXT columns, a list ID and a list type. Both
 * tableName and toColumns build from the constants, so renaming a constant renames the table or
 * column too.
 */
package com.britevik.components.db;

import com.prirator.britevik.business.db.DBTable;

public class SearchListTypeDBTable extends DBTable {

    public static final String TABLE_NAME = "searchListTypeTable";
    public static final String SEARCH_LIST_ID = "searchListID";
    public static final String SEARCH_LIST_TYPE = "searchListType";

    @Override
    public String tableName() {
        return TABLE_NAME;
    }

    @Override
    public String[] toColumns() {
        String[] columns = {
                SEARCH_LIST_ID + " TEXT",
                SEARCH_LIST_TYPE + " TEXT",
        };
        return columns;
    }
}
