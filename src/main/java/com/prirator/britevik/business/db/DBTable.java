package com.prirator.britevik.business.db;

/**
 * One table's schema: its name and its column definitions ("name TYPE"). DBHelper adds the
 * "id" key column itself.
 */
public abstract class DBTable {

    public abstract String tableName();

    public abstract String[] toColumns();
}
