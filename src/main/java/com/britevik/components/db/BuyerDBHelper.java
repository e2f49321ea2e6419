/*
 * Lazily created single SQLite open helper for the britevik.db database. It lists the table
 * definitions that the inherited DBHelper builds, and it migrates older schemas step by step. The
 * schema version comes from SqliteVersionHelper, so raising that version is what triggers
 * onUpgrade here.
 */
package com.britevik.components.db;

import android.database.sqlite.SQLiteDatabase;

import com.prirator.britevik.business.db.DBHelper;
import com.prirator.britevik.business.db.DBTable;
import com.britevik.components.manager.SqliteVersionHelper;
import com.britevik.widget.common.application.BritevikApplication;
import com.britevik.widget.common.module.LanguageType;

import java.util.ArrayList;

public final class BuyerDBHelper extends DBHelper {

    private static final String DATABASE_NAME = "britevik.db";
    /**
     * Created on the first getInstance call and reused after that; no locking is done around
     * creation.
     */
    private static BuyerDBHelper helper;

    private BuyerDBHelper() {
        // Uses the application context, so the helper does not hold on to any screen.
        super(BritevikApplication.getAppContext(), DATABASE_NAME, null, SqliteVersionHelper.getSqliteDbVersionCode());
    }

    public static BuyerDBHelper getInstance() {
        if (helper == null) {
            helper = new BuyerDBHelper();
        }
        return helper;
    }

    @Override
    protected ArrayList<DBTable> initColumnList() {
        ArrayList<DBTable> columnList = new ArrayList<>();
        columnList.add(new ProductHistoryDBTable());
        columnList.add(new CategoryHistoryDBTable());
        columnList.add(new RecentSearchKeywordsDBTable());
        columnList.add(new MyKeywordsDBTable());
        columnList.add(new SearchListTypeDBTable());
        columnList.add(new MailShortCutDBTable());
        columnList.add(new BehaviorRecordDBTable());
        return columnList;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The cases have no break, so each one falls through and an install upgrades from its old
        // version through every later step. For example, oldVersion 9 runs the steps for 9, 10 and
        // 11. Versions below 3 or above 11 reach default and change nothing, and newVersion is not
        // consulted.
        switch (oldVersion) {
            case 3:
                // Drops and recreates the category history table, so category history rows from
                // version 3 are lost.
                dropTable(db, "categorieshistory");

                CategoryHistoryDBTable category = new CategoryHistoryDBTable();
                createTable(db, category.tableName(), category.toColumns());

                SearchListTypeDBTable list = new SearchListTypeDBTable();
                createTable(db, list.tableName(), list.toColumns());
                alterTable(db, "producthistory", "unitType");
            case 4:
                MailShortCutDBTable my = new MailShortCutDBTable();
                createTable(db, my.tableName(), my.toColumns());
            case 5:
                alterTable(db, "producthistory", "isfavorite");
            case 6:
                alterTable(db, "producthistory", "prodKeyword");
            case 7:
                alterTable(db, "producthistory", "hasVideo");
            case 8:
                // Existing product history rows get the English language value, so they still
                // match getRecentProductHistory when the language is English.
                alterTableByDefaultValue(db, "producthistory", "language", LanguageType.EN.toString());
                alterTable(db, "producthistory", "priceInfo");
            case 9:
                alterTableByDefaultValue(db, "categorieshistory", "categoryHistoryType", "1");
            case 10:
                BehaviorRecordDBTable record = new BehaviorRecordDBTable();
                createTable(db, record.tableName(), record.toColumns());
            case 11:
                //添加auditLogoUrl，comId
                alterTableByDefaultValue(db, "producthistory", "auditLogoUrl", "''");
                alterTableByDefaultValue(db, "producthistory", "comId", "''");
            default:
                break;
        }
    }

}
