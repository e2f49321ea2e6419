package com.tm.support.mic.tmsupmicsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.tm.support.mic.tmsupmicsdk.activity.TmCatalogDownLoadActivity;
import com.tm.support.mic.tmsupmicsdk.activity.TmRecordDownLoadActivity;
import com.tm.support.mic.tmsupmicsdk.utils.StorageUtil;
import com.zennoza.tm.tminner.SdkConfig;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import support.Screens;

/** The catalog an AI reply links to, downloaded from its address: kept in Download and offered to open. */
@RunWith(RobolectricTestRunner.class)
public class CatalogDownloadJobTest {

    @Test
    public void catalogIsDownloadedAndOfferedToOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MTSDKCore.getDefault().startSDK(app, SdkConfig.create());
        MTCoreData.getDefault().setDomainUserid("buyer-7_003");
        // The device is online: its network reaches the internet (the page checks before it downloads).
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        byte[] catalog = "%PDF-1.4 LED panel catalog".getBytes(StandardCharsets.ISO_8859_1);
        // the catalog store: a file server of its own, on a free port of this machine
        HttpServer store = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        store.createContext("/catalog/led.pdf", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/pdf;charset=ISO8859-1");
            exchange.sendResponseHeaders(200, catalog.length);
            exchange.getResponseBody().write(catalog);
            exchange.close();
        });
        store.start();
        try {
            Intent intent = new Intent(app, TmCatalogDownLoadActivity.class).putExtra("fileName", "led.pdf")
                    .putExtra("downloadUrl", "http://127.0.0.1:" + store.getAddress().getPort() + "/catalog/led.pdf")
                    .putExtra("file_msg_id", "ai-msg-42");
            TmCatalogDownLoadActivity screen = Robolectric.buildActivity(TmCatalogDownLoadActivity.class, intent).setup().get();

            screen.findViewById(R.id.start_download).performClick();

            View open = screen.findViewById(R.id.others_start);
            long until = System.currentTimeMillis() + 20_000;
            while (open.getVisibility() != View.VISIBLE && System.currentTimeMillis() < until) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(View.VISIBLE, open.getVisibility());
            File saved = new File(StorageUtil.getStoragePath() + "/Download/ai-msgled.pdf");
            assertTrue(saved.exists());
            assertArrayEquals(catalog, Files.readAllBytes(saved.toPath()));
        } finally {
            store.stop(0);
        }
    }

    /** A chat group's file whose record the local store no longer holds: its page opens, and a download is answered with the file's deletion. */
    @Test
    public void groupFileGoneFromTheStoreIsReportedDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        MTSDKCore.getDefault().startSDK(app, SdkConfig.create());
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        Intent intent = new Intent(app, TmRecordDownLoadActivity.class).putExtra("file_type", 1).putExtra("userId", "buyer-7_003")
                .putExtra("group_id", "group-9").putExtra("recid_group", "rec-gone");
        TmRecordDownLoadActivity screen = Robolectric.buildActivity(TmRecordDownLoadActivity.class, intent).setup().get();

        screen.findViewById(R.id.start_download).performClick();

        List<String> shown = new ArrayList<>();
        Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains(screen.getString(R.string.tm_delete_file_msg)));
    }
}
