package com.britevik.components.module.db;

import com.prirator.britevik.business.db.DBData;

/**
 * A visited category, one row of CategoryHistoryDBTable.
 */
public class CategoryHistory extends DBData {

    public String category;
    public String categoriesHistory;
    public String sourceSubject;
    public String searchFlag;
    public String isFavorites;
    public String categoryHistoryType;
    public String visitTime;
}
