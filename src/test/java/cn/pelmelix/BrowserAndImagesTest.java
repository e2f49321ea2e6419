package cn.pelmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.pelmelix.activity.TMDownloadImgActivity;
import cn.pelmelix.activity.TMInternalBrowserActivity;
import cn.pelmelix.utils.FileUtils;

/**
 * The internal browser and the picture viewer's download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserAndImagesTest {

    @Test
    public void linkOpensInTheInternalBrowserAndShowsWhenLoaded() {
        Application app = RuntimeEnvironment.getApplication();
        String url = "https://www.mall.example/mall/detail-1.html";
        TMInternalBrowserActivity activity = Robolectric.buildActivity(TMInternalBrowserActivity.class,
                new Intent(app, TMInternalBrowserActivity.class).putExtra("urlPath", url)).setup().get();
        LinearLayout web = activity.findViewById(R.id.internal_webview_ll);
        WebView webView = (WebView) web.getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, web.getVisibility());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void pictureIsSavedToTheSaveFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkCore.getInstance().init(app, false);
        File picture = new File(app.getFilesDir(), "agent.png");
        Files.copy(new File("src/main/res/drawable/tm_view_dot.png").toPath(), picture.toPath());
        ArrayList<String> ids = new ArrayList<>();
        ids.add("file://" + picture.getAbsolutePath());
        TMDownloadImgActivity activity = Robolectric.buildActivity(TMDownloadImgActivity.class,
                new Intent(app, TMDownloadImgActivity.class).putStringArrayListExtra("fileIds", ids)
                        .putExtra("firstFileId", ids.get(0))).setup().get();
        activity.findViewById(R.id.activity_notice_images_download).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(new File(FileUtils.getSaveDir(app), "agent.png").exists());
        assertEquals(app.getString(R.string.tm_save_pic_to_local_success), ShadowToast.getTextOfLatestToast());
    }
}
