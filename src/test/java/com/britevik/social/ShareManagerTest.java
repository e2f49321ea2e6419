package com.britevik.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.britevik.social.model.share.ShareDataContent;
import com.britevik.social.model.share.SharePlatform;
import com.britevik.social.share.ShareManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import social.share.callback.ShareCallback;

/** A share goes to its platform's app (or says the app is missing), and a copied link lands on the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {
    private final List<String> heard = new ArrayList<>();

    private final ShareCallback callback = new ShareCallback() {
        @Override public void showPlatformError(SharePlatform platform) { heard.add("missing " + platform); }
        @Override public void showShareFailed() { heard.add("failed"); }
        @Override public void showShareError() { heard.add("error"); }
        @Override public void showShareCompleted(SharePlatform platform) { heard.add("done " + platform); }
        @Override public void onShareStart(SharePlatform platform) { heard.add("start " + platform); }
        @Override public void onShareCancel(SharePlatform platform) { heard.add("cancel " + platform); }
    };

    private static ShareDataContent content(SharePlatform platform) {
        return new ShareDataContent().withShareContentTitle("Steel pipes").withWebUrl("https://m.example/p/1").withShareChannel(platform);
    }

    @Test
    public void sharesThroughThePlatformAppOrTheClipboard() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ShareManager.share(activity, content(SharePlatform.WhatsApp), callback);
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.whatsapp", "com.whatsapp.Share"));
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.whatsapp", "com.whatsapp.Share"), filter);
        ShareManager.share(activity, content(SharePlatform.WhatsApp), callback);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("Steel pipes\nhttps://m.example/p/1", sent.getStringExtra(Intent.EXTRA_TEXT));
        ShareManager.onActivityResult(ShareManager.REQUEST_CODE_SHARE, Activity.RESULT_OK, null);

        ShareManager.share(activity, content(SharePlatform.CopyLink), callback);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://m.example/p/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertEquals(List.of("start WhatsApp", "missing WhatsApp", "start WhatsApp", "done WhatsApp", "start CopyLink", "done CopyLink"), heard);
    }
}
