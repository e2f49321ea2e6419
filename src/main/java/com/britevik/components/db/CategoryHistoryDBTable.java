package com.britevik.components.db;

import com.prirator.britevik.business.db.DBTable;

/**
 * Schema for visited categories; categoryHistoryType tells the kinds of history apart ("1" by
 * default). Every column is TEXT.
 */
public class CategoryHistoryDBTable extends DBTable {

    @Override
    public String tableName() {
        return "categorieshistory";
    }

    @Override
    public String[] toColumns() {
        return new String[]{
                "category TEXT",
                "categoriesHistory TEXT",
                "sourceSubject TEXT",
                "searchFlag TEXT",
                "isFavorites TEXT",
                "categoryHistoryType TEXT",
                "visitTime TEXT"
        };
    }
}
