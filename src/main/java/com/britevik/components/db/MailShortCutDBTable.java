/*
 * Describes the mails short-cut table to DBTable: its name, plus three TEXT columns for each short
 * cut's content, selected state and ID. The constants hold the same names for use when building
 * queries.
 */
package com.britevik.components.db;

import com.prirator.britevik.business.db.DBTable;

public class MailShortCutDBTable extends DBTable {

    public static final String TABLE_NAME = "mailsShortCutTable";
    public static final String MAILS_SHORT_CUT_CONTENT = "mailsShortCutContent";
    public static final String MAILS_SHORT_CUT_SELECTED = "mailsShortCutSelected";
    public static final String MAILS_SHORT_CUT_ID = "mailsShortCutID";

    @Override
    public String tableName() {
        // This returns a literal rather than TABLE_NAME, so a rename must change both.
        return "mailsShortCutTable";
    }

    @Override
    public String[] toColumns() {
        String[] columns = {
                "mailsShortCutContent TEXT",
                "mailsShortCutSelected TEXT",
                "mailsShortCutID TEXT",
        };
        return columns;
    }
}
