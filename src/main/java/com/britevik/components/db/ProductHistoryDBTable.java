/*
 * Describes the producthistory table to DBTable: its name and twenty TEXT columns for a viewed
 * product. These cover its id, name, company, image, price, order terms, flags, category, visit
 * time, favorite state, keyword, video, language, price info and logo URL. Every column has a
 * matching public constant, so queries can name columns through the constants instead of literals.
 */
package com.britevik.components.db;

import com.prirator.britevik.business.db.DBTable;

public class ProductHistoryDBTable extends DBTable {

    public static final String TABLE_NAME = "producthistory";
    public static final String CATEGORY_PRODUCT_ID_ = "productId";
    public static final String NAME_ = "productName";
    public static final String COM_ID = "comId";
    public static final String COMPANY_NAME_ = "companyName";
    public static final String PRODUCT_IMAGE_ = "productImageUrl";
    public static final String UNIT_PRICE_ = "unitPrice";
    public static final String UNIT_TYPE_ = "unitType";
    public static final String MIN_ORDER_ = "minOrder";
    public static final String TRADE_TERM_ = "tradeTerms";
    public static final String GOLD_MEMBER_FLAG_ = "goldMember";
    public static final String AS_FLAG_ = "as_";
    public static final String FPRODUCT_FLAG_ = "fProduct";
    public static final String CATEGORY_ID_ = "categoryId";
    /**
     * The value is spelled "vistTime", exactly as in toColumns. Constants and column definitions
     * must match character for character.
     */
    public static final String VISIT_TIME_ = "vistTime";
    public static final String IS_FAVORITE_ = "isfavorite";
    public static final String PROD_KEYWORD = "prodKeyword";
    public static final String HAS_VIDEO = "hasVideo";
    public static final String LANGUAGE = "language";
    public static final String PRICE_INFO = "priceInfo";
    public static final String AS_LOGO_URL = "auditLogoUrl";

    @Override
    public String tableName() {
        return "producthistory";
    }

    @Override
    public String[] toColumns() {
        // Every column is TEXT, so prices, flags and times are stored as strings. comId comes last
        // here although its constant is declared third.
        String[] columns = {
                "productId TEXT",
                "productName TEXT",
                "companyName TEXT",
                "productImageUrl TEXT",
                "unitPrice TEXT",
                "unitType TEXT",
                "minOrder TEXT",
                "tradeTerms TEXT",
                "goldMember TEXT",
                "as_ TEXT",
                "fProduct TEXT",
                "categoryId TEXT",
                "vistTime TEXT",
                "isfavorite TEXT",
                "prodKeyword TEXT",
                "hasVideo TEXT",
                "language TEXT",
                "priceInfo TEXT",
                "auditLogoUrl TEXT",
                "comId TEXT"
        };
        return columns;
    }
}
