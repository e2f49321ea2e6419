package search;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.britevik.buyers.qrcode.CaptureActivity;
import com.britevik.buyers.qrcode.R;
import com.britevik.buyers.qrcode.login.QRCodeLoginActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import support.AppState;
import support.Servers;
import support.SignIn;

/**
 * QR codes: the signed-in buyer scans a website's sign-in code with the scan screen (the camera's stand-in reads the
 * picture app.camera.image names) and confirms it on QRCodeLoginActivity; the website then reads the buyer back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanSignInTest {
    private static Process server;

    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-qr-scan-test.log");
    }

    @AfterClass
    public static void stopApiHost() throws InterruptedException {
        System.clearProperty("app.camera.image");
        Servers.stop(server);
    }

    /** The website's side of the sign-in, outside the app. */
    private static String website(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8810/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aScannedWebSignInCodeIsConfirmedForTheBuyer() throws Exception {
        AppState.reset();
        SignIn.signIn("buyer@example.com", "buyer1234");
        String page = website("base/qr/new", "");
        String data = page.replaceAll(".*\"data\":\"(\\w+)\".*", "$1");
        String url = page.replaceAll(".*\"url\":\"([^\"]+)\".*", "$1");
        BitMatrix code = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage picture = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) picture.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        File file = File.createTempFile("qrcode", ".png");
        ImageIO.write(picture, "png", file);
        System.setProperty("app.camera.image", file.getPath());

        Activity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        SignIn.waitFor(scan::isFinishing);
        assertTrue("the scan screen hands the code on", scan.isFinishing());

        QRCodeLoginActivity confirm = Robolectric.buildActivity(QRCodeLoginActivity.class).setup().get();
        confirm.findViewById(R.id.btn_sign).performClick();
        SignIn.waitFor(confirm::isFinishing);
        String state = website("base/qr/state", "data=" + data);
        assertTrue(state, state.contains("\"state\":\"confirmed\"") && state.contains("buyer@example.com"));
    }
}
