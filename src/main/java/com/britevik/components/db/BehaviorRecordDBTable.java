package com.britevik.components.db;

import com.prirator.britevik.business.db.DBTable;

/**
 * Schema for the user's behaviour records; create_time is a yyyyMMddHHmmss string, so it sorts as
 * text. Every column is TEXT.
 */
public class BehaviorRecordDBTable extends DBTable {

    @Override
    public String tableName() {
        return "behavior_record";
    }

    @Override
    public String[] toColumns() {
        return new String[]{
                "user_id TEXT",
                "service_node TEXT",
                "channel TEXT",
                "language TEXT",
                "plate TEXT",
                "behavior TEXT",
                "behavior_value TEXT",
                "create_time TEXT"
        };
    }
}
