package com.britevik.buyers.widget.product.db;

import android.database.sqlite.SQLiteDatabase;

import com.prirator.britevik.business.db.DBHelper;
import com.prirator.britevik.business.db.DBTable;
import com.britevik.components.db.ProductHistoryDBTable;
import com.britevik.components.manager.SqliteVersionHelper;
import com.britevik.widget.common.application.BritevikApplication;

import java.util.ArrayList;

/**
 * Singleton helper for the shared britevik.db file; its table list comes from initColumnList.
 */
public final class ProductDBHelper extends DBHelper {

    private static final String DATABASE_NAME = "britevik.db";
    private static ProductDBHelper helper;


    private ProductDBHelper() {
        super(BritevikApplication.getAppContext(), DATABASE_NAME, null, SqliteVersionHelper.getSqliteDbVersionCode());
    }


    /**
     * Created lazily on first call, and every caller then gets the same instance.
     */
    public static ProductDBHelper getInstance() {
        if (helper == null)
            helper = new ProductDBHelper();
        return helper;
    }

    @Override
    protected ArrayList<DBTable> initColumnList() {
        ArrayList<DBTable> arrayList = new ArrayList<>();
        arrayList.add(new ProductHistoryDBTable());//产品浏览历史记录
        return arrayList;
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cases break instead of falling through, so each one repeats every column of the later
        // cases. A new column must be added to every case. Versions not listed here run nothing.
        switch (oldVersion) {
            case 3:
                alterTable(db, "producthistory", "unitType");
                alterTable(db, "producthistory", "isfavorite");
                alterTable(db, "producthistory", "prodKeyword");
                alterTable(db, "producthistory", "hasVideo");
                break;
            case 4:
            case 5:
                alterTable(db, "producthistory", "isfavorite");
                alterTable(db, "producthistory", "prodKeyword");
                alterTable(db, "producthistory", "hasVideo");
                break;
            case 6:
                alterTable(db, "producthistory", "prodKeyword");
                alterTable(db, "producthistory", "hasVideo");
                break;
            case 7:
                alterTable(db, "producthistory", "hasVideo");
                break;
            default:
                break;
        }
    }
}
