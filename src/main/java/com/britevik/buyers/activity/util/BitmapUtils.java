/*
 * Converts between Bitmap, PNG bytes and BitmapDrawable, draws a small text label as a bitmap, and
 * downloads images over HTTP. bytesToDrawable chains decodeBytes into toDrawable, and toDrawable
 * uses the application's resources so the drawable gets the screen density. The two instance fetch
 * methods share the same body. They open an instrumented connection with a Referer header, decode
 * the response stream, and return null when the URL is malformed or any I/O step throws. They
 * block the calling thread, so they must not run on the main thread.
 */
package com.britevik.buyers.activity.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import com.britevik.buyers.activity.application.BuyerApplication;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

@NBSInstrumented
public class BitmapUtils {

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 is ignored and the full image is kept.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        return outStream.toByteArray();
    }

    public static BitmapDrawable toDrawable(Bitmap bitmap) {
        return new BitmapDrawable(BuyerApplication.getInstance2().getResources(), bitmap);
    }

    public static Bitmap decodeBytes(byte[] bytes) {
        Bitmap bitmap = null;
        // An empty array returns null without decoding. Bytes that BitmapFactory cannot decode
        // also yield null.
        if (bytes.length != 0) {
            bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length);
        }
        return bitmap;
    }

    public static BitmapDrawable bytesToDrawable(byte[] bytes) {
        return toDrawable(decodeBytes(bytes));
    }

    public static Bitmap createTextBitmap(String text, int textSize, int width, int height) {
        // The bitmap is half the given width and four pixels taller than the text size. The text
        // is centred horizontally with its baseline at textSize - 2. For example, width 400 and
        // textSize 20 give a 200x24 bitmap with the baseline at y=18, and 60px-wide text starts at
        // x = 100 - 30 = 70.
        Bitmap bitmap = Bitmap.createBitmap(width / 2, textSize + 4, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xff404040);
        paint.setTextSize(textSize);
        canvas.drawText(text, width / 4 - paint.measureText(text) / 2, textSize - 2, paint);
        return bitmap;
    }

    /**
     * Returns null instead of throwing when the URL cannot be parsed or the connection or read
     * fails; the stack trace is only printed.
     */
    public Bitmap fetchBitmap(String path) {

        Bitmap bitmap = null;
        try {
            URL mURL = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(mURL.openConnection());
            conn.setRequestProperty("Referer", " http://www.supplier-portal.example");
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Behaves exactly like fetchBitmap, with the same header, decoding and null-on-failure result.
     */
    public Bitmap fetchBitmapFromUrl(String imageUri) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUri);
            HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            conn.setRequestProperty("Referer", " http://www.supplier-portal.example");
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
