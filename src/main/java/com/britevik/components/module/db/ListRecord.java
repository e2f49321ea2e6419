package com.britevik.components.module.db;

import com.prirator.britevik.business.db.DBData;

/**
 * A search list and its type, one row of SearchListTypeDBTable; time is when it was last used.
 */
public class ListRecord extends DBData {

    public String searchListID;
    public String searchListType;
    public String time;
}
