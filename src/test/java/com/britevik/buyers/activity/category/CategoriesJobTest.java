package com.britevik.buyers.activity.category;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevik.buyers.activity.R;
import com.britevik.buyers.activity.category.sub.CategoriesSubActivity;
import com.britevik.components.module.category.Category;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppState;
import support.Servers;
import support.SignIn;

/** Browsing the category tree: a top category opens its sub-categories, and a sub-category opens its products. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesJobTest {
    private static Process server;

    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-categories-test.log");
    }

    @AfterClass
    public static void stopApiHost() throws InterruptedException {
        Servers.stop(server);
    }

    @Test
    public void aTopCategoryOpensItsSubCategoriesWhichOpenTheirProducts() throws Exception {
        AppState.reset();
        CategoriesActivity tree = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        View machinery = waitForText(tree, "Machinery");
        clickable(machinery).performClick();
        Intent sub = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CategoriesSubActivity.class.getName(), sub.getComponent().getClassName());

        CategoriesSubActivity subs = Robolectric.buildActivity(CategoriesSubActivity.class, sub).setup().get();
        waitForText(subs, "CNC Lathes"); // every sub-category is listed
        assertEquals(View.GONE, subs.findViewById(R.id.progressbar_layout).getVisibility());
        clickable(waitForText(subs, "Packaging Machines")).performClick();
        Intent products = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.britevik.buyers.search.textsearch.result.SearchResultActivity", products.getComponent().getClassName());
    }

    @Test
    public void aCategoryWithNoSubCategoriesShowsItsEmptyPage() throws Exception {
        AppState.reset();
        Category leaf = new Category();
        leaf.setCatCode("1001"); // Packaging Machines
        CategoriesSubActivity subs = Robolectric.buildActivity(CategoriesSubActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CategoriesSubActivity.class).putExtra("topCategory", leaf)).setup().get();
        View empty = subs.findViewById(R.id.broadcast_page_status);
        SignIn.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, subs.findViewById(R.id.progressbar_layout).getVisibility());
        waitForText(subs, "No Data");
    }

    private static View waitForText(Activity screen, String text) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        SignIn.waitFor(() -> find(root, text) != null);
        return find(root, text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View clickable(View view) {
        View v = view;
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }
}
