package com.tm.support.mic.tmsupmicsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tm.support.mic.tmsupmicsdk.activity.TxtReadActivity;
import com.tm.support.mic.tmsupmicsdk.utils.StorageUtil;
import com.zennoza.tm.tminner.SdkConfig;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A downloaded text file of a chat, opened from its message: shown in its encoding; a name leaving Download is refused. */
@RunWith(RobolectricTestRunner.class)
public class TxtReadTest {

    @Before
    public void startSdk() {
        MTSDKCore.getDefault().startSDK(RuntimeEnvironment.getApplication(), SdkConfig.create());
    }

    private TxtReadActivity open(String fileName) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, TxtReadActivity.class).putExtra("file_type", 0).putExtra("fileId", "f1")
                .putExtra("filename", fileName).putExtra("titlename", fileName);
        return Robolectric.buildActivity(TxtReadActivity.class, intent).setup().get();
    }

    @Test
    public void downloadedTextFileIsShownInItsEncoding() throws Exception {
        File file = new File(StorageUtil.getStoragePath() + "/Download/notes.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "Prices in €, delivery in 30 days".getBytes(StandardCharsets.UTF_8));

        TxtReadActivity activity = open("notes.txt");

        assertEquals("notes.txt", ((TextView) activity.findViewById(R.id.view_title_tv_name)).getText().toString());
        WebView web = (WebView) ((FrameLayout) activity.findViewById(R.id.webviewfr)).getChildAt(0);
        assertEquals("file://" + file.getAbsolutePath(), shadowOf(web).getLastLoadedUrl());
        assertEquals("UTF-8", web.getSettings().getDefaultTextEncodingName());
    }

    @Test
    public void nameLeavingTheDownloadFolderIsRefused() {
        assertTrue(open("../secret.txt").isFinishing());
    }
}
