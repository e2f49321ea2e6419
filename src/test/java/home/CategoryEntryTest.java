package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.britevik.buyers.activity.R;
import com.britevik.buyers.activity.search.category.CategoryEntryIndicateActivity;
import com.britevik.components.module.category.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.AppState;

/** The category entry screen lists the top categories the app ships with, in their order. */
@RunWith(RobolectricTestRunner.class)
public class CategoryEntryTest {

    @Test
    public void theScreenListsTheBundledTopCategories() {
        AppState.reset();
        CategoryEntryIndicateActivity page = Robolectric.buildActivity(CategoryEntryIndicateActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListAdapter top = ((ListView) page.findViewById(R.id.lv_top_category)).getAdapter();
        Category first = null;
        for (int i = 0; i < top.getCount() && first == null; i++) {
            if (top.getItem(i) instanceof Category) first = (Category) top.getItem(i);
        }
        assertNotNull("no top category listed", first);
        assertEquals("1000000000", first.getCatCode());
        assertEquals("Agriculture & Food", first.getCatNameByLanguage());
    }
}
