package com.britevik.buyers.activity.components;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.britevik.components.listener.ShareActions;
import com.britevik.social.model.share.SharePlatform;
import com.britevik.widget.common.manager.ComponentsExpandManager;
import com.britevik.widget.common.router.RouteRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.router.AppRouter;
import support.AppState;

/** The other parts reach the app's router through the Expand impl the start registers: its links, its permissions, its login gate. */
@RunWith(RobolectricTestRunner.class)
public class ComponentGlueTest {

    @Test
    public void theAppRouterIsFoundAndGivesTheAppsLinks() {
        AppState.reset(); // a fresh process: nobody signed in

        AppRouter router = ComponentsExpandManager.findExpandListener(AppRouter.class);
        assertFalse("nobody is signed in", router.isRouterEnabled());
        assertEquals("speedybuyer://Rfq/RfqPost?behaviorType=S",
                new RouteRequest.Builder().path("Rfq/RfqPost").param("behaviorType", "S").build());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, router.parseRouterPath("Search/ImgSearch"));
        assertEquals(0, router.parseRouterPath("Rfq/RfqPost").length);
    }

    @Test
    public void theShareActionsCopyAPagesLink() {
        AppState.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "https://m.tradeportal.example/p/9001";

        ComponentsExpandManager.findExpandListener(ShareActions.class).shareWebPage(activity, SharePlatform.CopyLink,
                "Automatic Pillow Packaging Machine", "From US$ 8,000", url, "", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith(url));
    }
}
