/*
 * Turns bitmaps into PNG bytes or drawables, decodes byte arrays, draws a line of text into a new
 * bitmap, and fetches remote images as bitmaps. bytesToDrawable chains decodeBytes and then
 * toDrawable. Of the three instance download methods, two use HttpURLConnection with a fixed
 * Referer header and one uses an OkHttp client that sends the matching stored cookies. All three
 * print any I/O failure and return null instead of throwing.
 */
package com.britevik.components.imagepreview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import com.prirator.frame.httpclient.HttpClientConfigHelper;
import com.prirator.frame.httpclient.cookie.FMFCookieManager;
import com.britevik.widget.common.application.CommonApplication;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Util functions for bitmaps that are used across multiple classes.
 */
@NBSInstrumented
public class BitmapUtils {
    /** Timeout value for image download, applied in milliseconds. */
    private static final long TIMEOUT = 10000L;

    /**
     * Converts a bitmap to an array of the PNG byte data.
     *
     * @param bitmap Bitmap from which to get the pixels.
     * @return The encoded PNG.
     */
    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 100 has no effect here, since PNG is lossless and the compressor ignores the
        // quality argument for it.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return bytes.toByteArray();
    }

    public static BitmapDrawable toDrawable(Bitmap bitmap) {
        // Uses the application's resources so the drawable's density follows the app's display
        // metrics.
        BitmapDrawable image = new BitmapDrawable(CommonApplication.getInstance().getResources(), bitmap);
        return image;
    }

    public static Bitmap decodeBytes(byte[] bytes) {
        // An empty array gives null. A null array is not allowed, because reading its length
        // throws.
        if (bytes.length != 0) {
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length);
            return bitmap;
        }
        return null;
    }


    public static BitmapDrawable bytesToDrawable(byte[] bytes) {
        // For an empty array decodeBytes returns null, so the result is still a drawable but it
        // wraps no bitmap.
        Bitmap bitmap = decodeBytes(bytes);
        BitmapDrawable image = toDrawable(bitmap);
        return image;
    }

    public static Bitmap createTextBitmap(String text, int textSize, int width, int imgId) {
        // The bitmap is half the given width and four pixels taller than the text size. For
        // example, width 400 and size 20 give a 200 by 24 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width/2,textSize+4, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xff404040);
        paint.setTextSize(textSize);
        // x is the bitmap's horizontal centre (width/4) minus half the measured text width, and
        // the baseline sits two pixels above textSize. In the example above, a 100-pixel-wide
        // string starts at x 50 with its baseline at y 18, and any text wider than the bitmap is
        // clipped.
        canvas.drawText(text,width/4-paint.measureText(text)/2,textSize-2,paint);
        return bitmap;
    }
    public Bitmap downloadBitmap(String url) {
        URLConnection urlConnection;
        try {
            // The URL must be http or https, because the cast fails with ClassCastException for
            // any other connection type.
            urlConnection = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(url).openConnection());
            urlConnection.setRequestProperty("Referer", " http://www.trade-portal.example");
            urlConnection.setDoInput(true);
            urlConnection.connect();
            InputStream input = urlConnection.getInputStream();
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(input);
            input.close();

            return bitmap;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only after a malformed URL or an I/O error.
        return null;
    }

    /**
     * Follows the same steps, header and null-on-failure rule as downloadBitmap.
     */
    public Bitmap downloadBitmapFallback(String url) {
        URLConnection urlConnection;
        try {
            urlConnection = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(url).openConnection());
            urlConnection.setRequestProperty("Referer", " http://www.trade-portal.example");
            urlConnection.setDoInput(true);
            urlConnection.connect();
            InputStream input = urlConnection.getInputStream();
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(input);
            input.close();

            return bitmap;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Downloads a bitmap through OkHttp, sending the stored cookies.
     * @param url The URL to download.
     * @return The bitmap if downloaded successfully.
     */
    public Bitmap downloadBitmapOkHttp(String url) {
        // Whatever timeouts the factory sets from its 30L arguments are replaced on the next line,
        // so connect, read and write each end up limited to TIMEOUT, which is ten seconds.
        OkHttpClient.Builder newBuilder = new HttpClientConfigHelper.ClientFactory().configureClientBuilder(true, 30L, 30L, 30L);
        newBuilder.connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS).readTimeout(TIMEOUT, TimeUnit.MILLISECONDS).writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS);

        // Every request carries the cached cookies that match its URL. Cookies set by the image
        // server are dropped.
        newBuilder.cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                // Cookies from responses are not kept
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                // Cookie.matches compares domain, path and the secure flag with the request URL.
                // An empty list means no Cookie header is sent.
                List<Cookie> matching = new ArrayList<>();
                for (Cookie cookie : FMFCookieManager.getAllCookies()) {
                    if (cookie.matches(url)) {
                        matching.add(cookie);
                    }
                }
                return matching;
            }
        });
        Bitmap result = null;
        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();
        try {
            // execute blocks the calling thread, so this method must be called off the main
            // thread. Connection failures and timeouts arrive as IOException.
            Response response = NBSOkHttp3Instrumentation.builderInit(newBuilder).newCall(request).execute();
            ResponseBody body = response.body();
            if (body != null) {
                // The body is decoded before the response is closed, because closing releases the
                // stream.
                result = NBSBitmapFactoryInstrumentation.decodeStream(body.byteStream());
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Null if the call failed, if the body was absent, or if decoding produced no bitmap.
        return result;

    }

}
