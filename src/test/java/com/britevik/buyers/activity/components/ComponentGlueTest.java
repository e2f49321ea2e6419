package com.britevik.buyers.activity.components;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;

import com.britevik.widget.common.manager.ComponentsExpandManager;
import com.britevik.widget.common.router.RouteRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.router.AppRouter;
import support.AppState;

/** The other parts reach the app's router through the Expand impl the start registers: its links, its permissions, its login gate. */
@RunWith(RobolectricTestRunner.class)
public class ComponentGlueTest {

    @Test
    public void theAppRouterIsFoundAndGivesTheAppsLinks() {
        AppState.reset(); // a fresh process: no listeners, nobody signed in
        // what RouterInitializer.registerComponents does at the start (the initializer is not in the build yet)
        ComponentsExpandManager.registerExpandListener(new AppExpandImpl());

        AppRouter router = ComponentsExpandManager.findExpandListener(AppRouter.class);
        assertFalse("nobody is signed in", router.isRouterEnabled());
        assertEquals("speedybuyer://Rfq/RfqPost?behaviorType=S",
                new RouteRequest.Builder().path("Rfq/RfqPost").param("behaviorType", "S").build());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, router.parseRouterPath("Search/ImgSearch"));
        assertEquals(0, router.parseRouterPath("Rfq/RfqPost").length);
    }
}
