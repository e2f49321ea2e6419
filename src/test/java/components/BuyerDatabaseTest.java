package components;

import static org.junit.Assert.assertEquals;

import com.britevik.components.db.BuyerDBManager;
import com.britevik.components.module.db.CategoryHistory;
import com.britevik.components.module.db.MailShortCut;
import com.britevik.components.module.db.SearchRecord;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The buyer database (BuyerDBManager over BuyerDBHelper's tables) stores and reads back the app's local rows. */
@RunWith(RobolectricTestRunner.class)
public class BuyerDatabaseTest {

    /** The database stays open for the whole test JVM: screens of other classes leave rows in it (a visited category). */
    @Before
    public void emptyTheTables() {
        for (String table : new String[]{"recentSearchKeywords", "categorieshistory", "mailsShortCutTable"}) {
            BuyerDBManager.getInstance().delete(table, null, null);
        }
    }

    @Test
    public void recentKeywordsComeNewestFirstOnePerWordAndAtMostTen() throws Exception {
        BuyerDBManager db = BuyerDBManager.getInstance();
        for (int i = 0; i < 12; i++) {
            db.insertKeyWords("kw" + i, "ProductsStatus");
            Thread.sleep(2);
        }
        db.insertKeyWords("kw3", "ProductsStatus");
        db.insertKeyWords("acme", "CompanyStatus");

        List<SearchRecord> kept = db.refreshRecentKeywordsList("ProductsStatus");
        assertEquals(10, kept.size());
        assertEquals("kw3", kept.get(0).recentKeywords);
        assertEquals("kw11", kept.get(1).recentKeywords);
        assertEquals("kw2", kept.get(9).recentKeywords);
        assertEquals(10, db.getRecentProductKeywords(null).size());
        assertEquals("acme", db.getRecentCompanyKeywords(null).get(0).recentKeywords);

        db.deleteProductRecentKeyword();
        assertEquals(0, db.getRecentProductKeywords(null).size());
        assertEquals(1, db.getRecentCompanyKeywords(null).size());
    }

    @Test
    public void aVisitedCategoryIsKeptOnceAndComesBackFirst() throws Exception {
        BuyerDBManager db = BuyerDBManager.getInstance();
        db.saveRecentCategory("101", "Tools", "1");
        Thread.sleep(2);
        db.saveRecentCategory("202", "Lights", "1");
        Thread.sleep(2);
        db.saveRecentCategory("101", "Tools", "1");

        List<CategoryHistory> recent = db.initRecentCategory();
        assertEquals(2, recent.size());
        assertEquals("101", recent.get(0).category);
        assertEquals("Tools", recent.get(0).sourceSubject);
        assertEquals(0, db.initRecentCategory("2").size());
    }

    @Test
    public void aMailShortcutIsAddedThenChangedAndSelectedOneAtATime() {
        BuyerDBManager db = BuyerDBManager.getInstance();
        db.updateOrInsertMailShortCutTableContent("mailsShortCutTable", "mailsShortCutID", "s1", "Please send a quote.");
        db.updateOrInsertMailShortCutTableContent("mailsShortCutTable", "mailsShortCutID", "s1", "Please send your best price.");
        db.updateMailShortCutTable("mailsShortCutTable", "mailsShortCutID", "s1", "true");

        List<MailShortCut> shortcuts = db.selectMailShortCutTable("mailsShortCutTable", null, null);
        assertEquals(1, shortcuts.size());
        assertEquals("Please send your best price.", shortcuts.get(0).mailsShortCutContent);
        assertEquals("true", shortcuts.get(0).mailsShortCutSelected);

        db.updateMailShortCutToUnselected();
        assertEquals("false", db.selectMailShortCutTable("mailsShortCutTable", null, null).get(0).mailsShortCutSelected);
        assertEquals(1, db.deleteMailShortCut("mailsShortCutTable", "mailsShortCutID", "s1"));
    }
}
