package com.prirator.britevik.business.db;

/**
 * A table row. The fields of a subclass are its columns, under the same names; id is the key
 * that DBHelper gives every table.
 */
public class DBData {

    public long id;
}
