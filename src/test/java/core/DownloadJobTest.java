package core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.prirator.britevik.business.db.MobDBManager;
import com.prirator.britevik.business.module.Download;
import com.prirator.britevik.business.module.DownloadApkContent;
import com.prirator.britevik.business.module.InstallApkContent;
import com.prirator.britevik.business.update.DownloadService;
import com.prirator.britevik.business.update.UpdateManager;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

/** An update's APK is fetched by the download service, going on where its record stopped, and offered for install. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {
    private final byte[] apk = new byte[20000];
    private HttpServer server;
    private volatile String range;
    private Application app;

    public static class InstallListener {
        volatile String path;

        @Subscribe
        public void onInstall(InstallApkContent content) {
            path = content.getApkFilePath();
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        System.clearProperty("app.server");
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            range = exchange.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.length() - 1));
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, apk.length - from);
            exchange.getResponseBody().write(apk, from, apk.length - from);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String download(File target, String url) throws Exception {
        InstallListener listener = new InstallListener();
        EventBus.getDefault().register(listener);
        try {
            UpdateManager.getInstance().startDownloadService(new DownloadApkContent(url, "app.apk", target.getPath(), apk.length, 0));
            Intent intent = shadowOf(app).getNextStartedService();
            Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
            for (int i = 0; i < 400 && listener.path == null; i++) Thread.sleep(25);
            return listener.path;
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void apkIsFetchedAndOfferedForInstall() throws Exception {
        File target = new File(app.getCacheDir(), "update/app.apk");
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";

        assertEquals(target.getPath(), download(target, url));
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
        // a finished download leaves no record to go on from
        assertEquals(null, MobDBManager.getInstance().selectDownload(url));
    }

    @Test
    public void anInterruptedDownloadGoesOnWhereItsRecordStopped() throws Exception {
        File target = new File(app.getCacheDir(), "update/part.apk");
        target.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(Arrays.copyOf(apk, 5000));
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
        MobDBManager.getInstance().saveDownload(url, target.getPath(), apk.length);
        Download record = MobDBManager.getInstance().selectDownload(url);
        record.completeSize = 5000;
        MobDBManager.getInstance().updateDownload(record);

        assertEquals(target.getPath(), download(target, url));
        assertEquals("bytes=5000-", range);
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
    }
}
