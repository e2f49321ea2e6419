/*
 * Callback contract for a category lookup: it delivers a category list with an id, an empty
 * result, or loaded history entries.
 */
package com.britevik.buyers.activity.search.category;

import com.britevik.components.module.category.Category;
import com.britevik.components.module.db.CategoryHistory;

import java.util.ArrayList;

public interface CategoryDataCallback {
    void onCategories(ArrayList<Category> list, int id);

    void onNoData();

    void onHistoryLoaded(ArrayList<CategoryHistory> histories);
}
