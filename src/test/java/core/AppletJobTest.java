package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.prirator.components.applet.loader.AppletDefaultLoader;
import com.prirator.components.applet.loader.AppletLoadListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** An applet listed by the server is downloaded, unpacked and its page handed on, its version kept; taken off shelf, it is removed. */
@RunWith(RobolectricTestRunner.class)
public class AppletJobTest {
    private HttpServer server;
    private volatile boolean offShelf;
    private volatile String checkInfo;

    @Before
    public void setUp() throws Exception {
        System.setProperty("app.server", "127.0.0.1");
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("dist/index.html"));
            out.write("<html>demo</html>".getBytes(StandardCharsets.UTF_8));
        }
        checkInfo = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip.toByteArray())));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8810), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().endsWith("/base/uniapp/list")
                    ? ("{\"code\":\"0\",\"content\":[{\"id\":\"demo\",\"version\":\"1.0\",\"offShelf\":" + offShelf
                    + ",\"checkInfo\":\"" + checkInfo
                    + "\",\"downloadUrl\":\"http://cdn.example/demo_1.0.zip\"}]}").getBytes(StandardCharsets.UTF_8)
                    : zip.toByteArray();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("app.server");
    }

    private String load(AtomicReference<String> outcome) throws InterruptedException {
        AppletDefaultLoader.loadApplet("demo", new AppletLoadListener() {
            @Override
            public void onPathReady(String path) {
                outcome.set(path);
            }

            @Override
            public void onFinish() {
                outcome.set("finished");
            }

            @Override
            public void onError(int errorType, Throwable throwable) {
                outcome.set("error " + errorType + " " + throwable);
            }
        });
        for (int i = 0; i < 400 && outcome.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return outcome.get();
    }

    @Test
    public void listedAppletIsInstalledAndAnOffShelfOneRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File unpacked = new File(app.getFilesDir(), "applet/demo_1.0");

        // a package whose content differs from the listed checksum is refused, not unpacked
        String listed = checkInfo;
        checkInfo = "0123456789abcdef0123456789abcdef";
        String refused = load(new AtomicReference<>());
        assertTrue(refused, refused.startsWith("error 1005"));
        assertFalse(unpacked.exists());
        checkInfo = listed;
        assertEquals("file://" + new File(unpacked, "dist/index.html").getAbsolutePath(), load(new AtomicReference<>()));
        assertEquals("1.0", AppletDefaultLoader.INSTANCE.getLatestVersion("demo"));

        offShelf = true;
        assertEquals("finished", load(new AtomicReference<>()));
        // the loader reports the end first, then drops the files and the record
        for (int i = 0; i < 200 && !AppletDefaultLoader.INSTANCE.getLatestVersion("demo").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("", AppletDefaultLoader.INSTANCE.getLatestVersion("demo"));
        assertFalse(unpacked.exists());
        assertTrue(app.getFilesDir().exists());
    }
}
