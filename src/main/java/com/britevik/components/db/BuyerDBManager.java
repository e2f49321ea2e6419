/*
 * Reads and writes the app's local SQLite tables through one shared instance built on
 * BuyerDBHelper. The tables hold product and category history, recent search keywords, mail
 * shortcuts, search-list type records and user behaviour records. Many writes look for an existing
 * row first and insert only when nothing matched. Category reads return at most six rows, and
 * refreshRecentKeywordsList trims a keyword type to ten. Behaviour inserts skip a call that
 * repeats the previous plate, behaviour and value. Deletes use the inherited delete unless the
 * object is itself a SQLiteDatabase; in that case NBSSQLiteInstrumentation performs them.
 */
package com.britevik.components.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.prirator.britevik.business.db.DBData;
import com.prirator.britevik.business.db.DBDataHelper;
import com.prirator.britevik.business.db.DBHelper;
import com.britevik.components.manager.BehaviorManager;
import com.britevik.components.manager.UserManager;
import com.britevik.components.module.db.BehaviorRecord;
import com.britevik.components.module.db.CategoryHistory;
import com.britevik.components.module.db.ListRecord;
import com.britevik.components.module.db.MailShortCut;
import com.britevik.components.module.db.ProductHistory;
import com.britevik.components.module.db.SearchRecord;
import com.britevik.components.module.search.SearchTypeEnum;
import com.britevik.components.utils.CommonUtil2;
import com.britevik.components.utils.DateFormatter;
import com.britevik.widget.common.util.FeatureUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

@NBSInstrumented
public class BuyerDBManager extends DBDataHelper {

    /**
     * Both singletons are built when the class loads, so the helper exists before the first query.
     */
    private static BuyerDBHelper dbHelper = BuyerDBHelper.getInstance();
    private static BuyerDBManager dataHelper = new BuyerDBManager(dbHelper);

    private BuyerDBManager(DBHelper helper) {
        super(helper);
    }

    public static BuyerDBManager getInstance() {
        return dataHelper;
    }

    /**
     * A value that is not a number leaves ms at 0, which is not today, so the method returns
     * false.
     */
    private static boolean isToday(String msToday) {
        long ms = 0;
        try {
            ms = Long.parseLong(msToday);
        } catch (NumberFormatException e) {
        }
        return DateUtils.isToday(ms);
    }

    public ArrayList<BehaviorRecord> queryBehaviorRecords(String limit) {
        // Newest records first by create_time; limit is passed to the query as a string.
        ArrayList<DBData> result = super.select("behavior_record", null, null, null, "create_time desc", limit, BehaviorRecord.class);
        ArrayList<BehaviorRecord> items = new ArrayList<>();
        for (DBData item : result) {
            items.add((BehaviorRecord) item);
        }
        return items;
    }

    public ArrayList<BehaviorRecord> queryBehaviorRecordsBySelection(String limit, String selection, String selectionArgs) {
        ArrayList<DBData> result = super.select("behavior_record", null, selection, selectionArgs,
                "create_time desc", limit, BehaviorRecord.class);

        ArrayList<BehaviorRecord> items = new ArrayList<>();
        for (DBData item : result) {
            items.add((BehaviorRecord) item);
        }
        return items;
    }

    public long insertInToMailShortCutTable(String tableName, MailShortCut mailShortCut) {
        return insert(tableName, mailShortCut);
    }


    public ArrayList<MailShortCut> selectMailShortCutTable(String tableName, String selection, String[] selectionArgs) {

        // Rows come back sorted by id, highest first.
        ArrayList<DBData> result = select(tableName, selection, selectionArgs, "id DESC", MailShortCut.class);
        ArrayList<MailShortCut> mailShortCutTableList = new ArrayList<>();

        // Returns an empty list, never null, when nothing matches.
        if (result == null || result.size() == 0) return mailShortCutTableList;

        for (int i = 0; i < result.size(); i++) {
            mailShortCutTableList.add((MailShortCut) result.get(i));
        }

        return mailShortCutTableList;
    }

    public int deleteMailShortCut(String tableName, String columnID, String conditionID) {
        int result;
        // The column name is joined into the clause while the value is bound through the ?
        // placeholder.
        String whereClause = columnID + "= ?";
        String[] whereArgs = {conditionID};

        // Routes the delete through NBSSQLiteInstrumentation only when this object is itself a
        // SQLiteDatabase; otherwise the inherited delete runs. The same pattern repeats in every
        // delete method below.
        if (!((Object) this instanceof SQLiteDatabase)) {
            result = delete(tableName, whereClause, whereArgs);
        } else {
            result = NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) this, tableName, whereClause, whereArgs);
        }
        return result;
    }


    public void updateMailShortCutTable(String tableName, String columnID, String conditionID, String mailsShortCutSelected) {
        // The value is wrapped in single quotes before it is passed to select. Only the first
        // matching row is changed, and nothing happens when no row matches.
        ArrayList<DBData> items = select(tableName, null, columnID, "'" + conditionID + "'", null, MailShortCut.class);
        if (items == null || items.size() == 0) return;
        MailShortCut mailShortCut = (MailShortCut) items.get(0);
        mailShortCut.mailsShortCutSelected = mailsShortCutSelected;

        update(tableName, mailShortCut);
    }

    /**
     * Selection flags are stored as the strings "true" and "false"; this clears every selected
     * shortcut at once.
     */
    public void updateMailShortCutToUnselected() {
        ContentValues unSelected = new ContentValues();
        unSelected.put("mailsShortCutSelected", "false");
        update("mailsShortCutTable", unSelected, "mailsShortCutSelected = 'true'");
    }

    public void updateOrInsertMailShortCutTableContent(String tableName, String columnID, String conditionID, String newContent) {

        // The ID is matched by its quoted value. An existing row gets only new content, while a
        // new row starts unselected with the given ID.
        ArrayList<DBData> result = select(tableName, null, columnID, "'" + conditionID + "'", null, MailShortCut.class);

        // 在现行的逻辑里，要不就是Update，要不就是新增。而且他们互斥
        if (result != null && result.size() != 0) {  // Update
            MailShortCut mailShortCut = (MailShortCut) result.get(0);
            mailShortCut.mailsShortCutContent = newContent; //更新

            update(tableName, mailShortCut);
        } else {  // Insert
            MailShortCut mailShortCut = new MailShortCut();
            mailShortCut.mailsShortCutContent = newContent;
            mailShortCut.mailsShortCutSelected = "false";
            mailShortCut.mailsShortCutID = conditionID;

            insertInToMailShortCutTable(tableName, mailShortCut);
        }
    }

    public ArrayList<CategoryHistory> initRecentCategory() {
        return initRecentCategory("1");
    }

    /**
     * Returns up to six rows of the given type, newest visitTime first; for example, nine stored
     * rows give six and four give four.
     */
    public ArrayList<CategoryHistory> initRecentCategory(String type) {

        ArrayList<CategoryHistory> categoriesList = new ArrayList<>();
        ArrayList<DBData> categoryLst = select("categorieshistory", null, "categoryHistoryType", "'" + type + "'", "visitTime DESC", CategoryHistory.class);
        int length = 6;
        if (categoryLst.size() < 6) {
            length = categoryLst.size();
        }
        for (int i = 0; i < length; i++) {
            categoriesList.add((CategoryHistory) categoryLst.get(i));
        }
        return categoriesList;
    }

    /**
     * First tries to refresh visitTime on the row with the same category and type. An insert
     * happens only when that update changed no rows, so each pair stays a single row.
     */
    public void saveRecentCategory(String categories, String key, String categoryHistoryType) {
        ContentValues contentValues = new ContentValues(1);
        contentValues.put("visitTime", String.valueOf(System.currentTimeMillis()));
        long result = update("categorieshistory", contentValues, "category=? and categoryHistoryType=?",
                new String[]{String.valueOf(categories), String.valueOf(categoryHistoryType)});
        if (result <= 0) {
            CategoryHistory categoryHistory = new CategoryHistory();
            categoryHistory.searchFlag = "1";
            categoryHistory.isFavorites = String.valueOf(false);
            categoryHistory.sourceSubject = key;
            categoryHistory.categoriesHistory = key;
            // The key fills both sourceSubject and categoriesHistory, and new rows get searchFlag
            // "1" and isFavorites "false".
            categoryHistory.category = categories;
            categoryHistory.categoryHistoryType = categoryHistoryType;
            categoryHistory.visitTime = String.valueOf(System.currentTimeMillis());
            super.insert("categorieshistory", categoryHistory);
        }
    }

    /**
     * The last recorded plate, behaviour and value; they let insertBehaviorRecord skip an
     * immediate repeat.
     */
    private String plate = "";
    private String behavior = "";
    private String behaviorValue = "";

    public void insertBehaviorRecord(String plate, String behavior, String behaviorValue) {

        // Fills in the platform code, channel, tracking language and the current time from
        // BehaviorManager and DateFormatter.
        String source = BehaviorManager.INSTANCE.getPlatformCode();
        String channel = BehaviorManager.getUserBehaviorPlatform();
        String language = BehaviorManager.INSTANCE.getBehaviorTrackCode();
        long timeStamp = DateFormatter.currentMillis();

        insertBehaviorRecord(source, channel, language, plate, behavior, behaviorValue, timeStamp);
    }

    public void insertBehaviorRecord(String source, String channel, String language, String plate, String behavior, String behaviorValue, long createTime) {
        // Only consecutive repeats are skipped, so the sequence A, B, A stores three rows. A null
        // argument is remembered as an empty string, and because "".equals(null) is false, a
        // repeated call with null is stored again.
        if (this.plate.equals(plate) && this.behavior.equals(behavior) && this.behaviorValue.equals(behaviorValue)) {
            return;
        }
        this.plate = plate;
        this.behavior = behavior;
        this.behaviorValue = behaviorValue;

        if (plate == null) {
            this.plate = "";
        }
        if (behavior == null) {
            this.behavior = "";
        }
        if (behaviorValue == null) {
            this.behaviorValue = "";
        }

        // createTime is stored as a 14-digit year-to-second string in the device's default locale.
        String create_time = DateFormatter.formatMillis(createTime, "yyyyMMddHHmmss", Locale.getDefault(), null);

        BehaviorRecord behaviorRecord = new BehaviorRecord();
        // A company ID of "0" is stored as an empty user ID.
        behaviorRecord.setUser_id(UserManager.INSTANCE.getCompanyId().equals("0") ? "" : UserManager.INSTANCE.getCompanyId());
        // Empty source, channel or language falls back to the current BehaviorManager value.
        behaviorRecord.setService_node(TextUtils.isEmpty(source) ? BehaviorManager.INSTANCE.getPlatformCode() : source);
        behaviorRecord.setChannel(TextUtils.isEmpty(channel) ? BehaviorManager.getUserBehaviorPlatform() : channel);
        behaviorRecord.setLanguage(TextUtils.isEmpty(language) ? BehaviorManager.INSTANCE.getBehaviorTrackCode() : language);
        // The raw arguments, which may be null, are written rather than the empty strings kept in
        // the fields.
        behaviorRecord.setPlate(plate);
        behaviorRecord.setBehavior(behavior);
        behaviorRecord.setBehavior_value(behaviorValue);
        behaviorRecord.setCreate_time(create_time);
        super.insert("behavior_record", behaviorRecord);
    }

    public void deleteTheUnuseRecord() {
        // Removes search-list records whose time is before yesterday's timestamp from CommonUtil2.
        String recordTime = String.valueOf(CommonUtil2.INSTANCE.getYesterdayTimestamp());
        String seletion = "time<" + recordTime;
        if (!((Object) this instanceof SQLiteDatabase)) {
            delete("searchListTypeTable", seletion, null);
        } else {
            NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) this, "searchListTypeTable", seletion, null);
        }
    }

    public void insertInToSearchListTable(String searchListID, String searchListType) {

        // Looks the ID up by its quoted value. A new ID is inserted with the current time; an
        // existing one only has its time refreshed, and its type is left unchanged.
        ArrayList<DBData> result = select("searchListTypeTable", null, "searchListID", "'" + searchListID + "'", null, ListRecord.class);
        if (result == null || result.size() == 0) {
            ListRecord listRecord = new ListRecord();
            listRecord.searchListID = searchListID;
            listRecord.time = String.valueOf(System.currentTimeMillis());
            listRecord.searchListType = searchListType;

            insert("searchListTypeTable", listRecord);
        } else {
            ListRecord listRecord = (ListRecord) result.get(0);
            listRecord.time = String.valueOf(System.currentTimeMillis());
            update("searchListTypeTable", listRecord);
        }
    }

    public ArrayList<String> changeToSearchListRecoder(String listType) {
        // Collects the IDs of every record with this type; no ordering is requested.
        ArrayList<DBData> result = select("searchListTypeTable", null, "searchListType", "'" + listType + "'", null, ListRecord.class);
        ArrayList<String> listRecord = new ArrayList<>();

        for (int i = 0; i < result.size(); i++) {
            listRecord.add(((ListRecord) result.get(i)).searchListID);
        }
        return listRecord;
    }

    //添加关键字
    public void insertKeyWords(String keyWord, String searchType) {
        // Deleting the same keyword and type first keeps one row per pair, now carrying the newest
        // visitTime.
        deleteRecentKeyWord(keyWord, searchType);
        SearchRecord searchRecord = new SearchRecord();
        searchRecord.recentKeywords = keyWord;
        searchRecord.visitTime = String.valueOf(System.currentTimeMillis());
        searchRecord.searchType = searchType;
        super.insert("recentSearchKeywords", searchRecord);
    }

    public ArrayList<SearchRecord> getRecentProductKeywords(String limit) {

        // Only product keywords, newest first, capped by limit.
        ArrayList<DBData> result = select("recentSearchKeywords", null, "searchType",
                "'ProductsStatus'", "visitTime DESC", limit, SearchRecord.class);

        ArrayList<SearchRecord> searchRecords = new ArrayList<>();
        Iterator<DBData> it = result.iterator();
        while (it.hasNext()) {
            searchRecords.add((SearchRecord) it.next());
        }
        return searchRecords;
    }

    public ArrayList<SearchRecord> getRecentCompanyKeywords(String limit) {

        // Only company keywords, newest first, capped by limit.
        ArrayList<DBData> result = select("recentSearchKeywords", null, "searchType",
                "'CompanyStatus'", "visitTime DESC", limit, SearchRecord.class);
        ArrayList<SearchRecord> searchRecords = new ArrayList<>();
        Iterator<DBData> it = result.iterator();
        while (it.hasNext()) {
            searchRecords.add((SearchRecord) it.next());
        }
        return searchRecords;
    }

    public void deleteRecentKeyWord(String keyword, String searchType) {
        // 关键字可能含有单引号，使用参数绑定
        String seletion = "recentKeywords=? and searchType=?";
        String[] selectionArgs = {String.valueOf(keyword), String.valueOf(searchType)};
        if (!((Object) this instanceof SQLiteDatabase)) {
            delete("recentSearchKeywords", seletion, selectionArgs);
        } else {
            NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) this, "recentSearchKeywords", seletion, selectionArgs);
        }
    }

    public void deleteProductRecentKeyword() {
        String whereClause = "searchType='ProductsStatus'";
        if (!((Object) this instanceof SQLiteDatabase)) {
            delete("recentSearchKeywords", whereClause, null);
        } else {
            NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) this, "recentSearchKeywords", whereClause, null);
        }

    }

    public void deleteSupplierRecentKeyword() {
        String whereClause = "searchType='CompanyStatus'";
        if (!((Object) this instanceof SQLiteDatabase)) {
            delete("recentSearchKeywords", whereClause, null);
        } else {
            NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) this, "recentSearchKeywords", whereClause, null);
        }
    }

    public void deleteAllRecentKeyWord() {
        if (!((Object) this instanceof SQLiteDatabase)) {
            delete("recentSearchKeywords", null, null);
        } else {
            NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) this, "recentSearchKeywords", null, null);
        }
    }

    public void deleteRecentKeywordBySearchType(SearchTypeEnum state) {
        if (null == state) {
            return;
        }
        // The type text is placed inside quotes in the clause rather than bound as a parameter.
        String whereClause = "searchType='" + state.getType() + "'";
        if (!((Object) this instanceof SQLiteDatabase)) {
            delete("recentSearchKeywords", whereClause, null);
        } else {
            NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) this, "recentSearchKeywords", whereClause, null);
        }
    }

    /**
     * Keeps the ten newest keywords of this type and deletes the rest from the table. For example,
     * 13 rows delete positions 10 to 12 and return ten.
     */
    public ArrayList<SearchRecord> refreshRecentKeywordsList(String searchType) {
        ArrayList<DBData> result = select("recentSearchKeywords", null, "searchType",
                "'" + searchType + "'", "visitTime DESC", SearchRecord.class);

        ArrayList<DBData> deleteResult = new ArrayList<>();
        if (result.size() > 10) {
            for (int i = 10; i < result.size(); i++) {
                delete("recentSearchKeywords", result.get(i));
                deleteResult.add(result.get(i));
            }
        }

        // Takes the deleted rows out of the in-memory result so that only the kept rows are
        // returned.
        while (deleteResult.size() > 0) {
            result.remove(deleteResult.get(0));
            deleteResult.remove(deleteResult.get(0));
        }

        ArrayList<SearchRecord> searchRecords = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            searchRecords.add((SearchRecord) result.get(i));
        }
        return searchRecords;
    }

    public ArrayList<ProductHistory> getRecentProductHistory(String limit) {
        String language = FeatureUtils.getLanguageType().toString();
        // Filters by the current app language and sorts on the vistTime column, newest first.
        ArrayList<DBData> result = select("producthistory", null, "language", "'" + language + "'", "vistTime DESC", limit, ProductHistory.class);

        ArrayList<ProductHistory> productHistoryList = new ArrayList<>();
        Iterator<DBData> it = result.iterator();
        while (it.hasNext()) {
            productHistoryList.add((ProductHistory) it.next());
        }
        return productHistoryList;
    }
}
