/*
 * Lazily created single helper for the focus_analytics.db SQLite file. It gives the event and
 * action tables to the DBHelper base class, and it creates all tables again when the upgrade
 * target is version 3.
 */
package com.prirator.britevik.analytics.db;

import android.database.sqlite.SQLiteDatabase;

import com.prirator.britevik.business.db.DBHelper;
import com.prirator.britevik.business.db.DBTable;

import java.util.ArrayList;

import config.AppConfig;

public final class AnalyticsDBHelper extends DBHelper {

    private static AnalyticsDBHelper helper;
    private final static String DATABASE_NAME = "focus_analytics.db";

    private AnalyticsDBHelper() {
        super(AppConfig.getContext(), DATABASE_NAME, null, 1);
    }

    public static AnalyticsDBHelper getInstance() {
        if (null == helper)
            helper = new AnalyticsDBHelper();
        return helper;
    }

    @Override
    protected ArrayList<DBTable> initColumnList() {
        ArrayList<DBTable> list = new ArrayList<>();
        list.add(new EventDBTable());
        list.add(new ActionDBTable());
        return list;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a target version of 3 is handled; any other upgrade leaves the schema unchanged.
        if (newVersion == 3) {
            updateDBToVersion3(db, oldVersion);
        }
    }

    private void updateDBToVersion3(SQLiteDatabase db, int oldVersion) {
        db.beginTransaction();
        try {
            // If this throws, the exception is only printed and the transaction ends without being
            // marked successful, so SQLite rolls back every table created in it.
            createAllTables(db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

}
