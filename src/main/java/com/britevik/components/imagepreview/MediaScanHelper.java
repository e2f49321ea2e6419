/*
 * Hands a file, or every file under a directory, to the Android media scanner. While the scanner
 * is disconnected, a request only saves its target in fields and calls connect. The connection
 * callback then walks the saved target. Once the scanner is connected, requests are walked at
 * once.
 */
package com.britevik.components.imagepreview;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.prirator.frame.common.util.Logger;

import java.io.File;

/**
 *可以在这个类里讲MediaScannerConnection扫描媒体的功能再封装一层
 */
public class MediaScanHelper {
    private static final String TAG = "d";
    private MediaScannerConnection scanner;
    /**
     * Read by the connection callback. A second request made before the connection completes
     * replaces the first target.
     */
    private File file;
    private String scanKey;

    public MediaScanHelper(Context context) {
        scanner = new MediaScannerConnection(context, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                Logger.debug(TAG, "onMediaScannerConnected");
                scanRecursively(file, scanKey);
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                Logger.debug(TAG, "onScanCompleted " + path + " " + uri);
            }
        });
    }

    /**
     * A missing path, or a directory whose listing returns null, is skipped silently. Each regular
     * file is passed with no MIME type, so the scanner infers the type from the file extension.
     */
    private void scanRecursively(File file, String scanKey) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            scanner.scanFile(file.getAbsolutePath(), null);
        }else if (file.listFiles() == null) {
            return;
        } else {
            File[] files=file.listFiles();
            for(File childFile:files) {
                scanRecursively(childFile, scanKey);
            }

        }
    }

    public void disconnect() {
        scanner.disconnect();
    }

    public void scanFile(File file, String scanKey) {
        this.file = file;
        this.scanKey = scanKey;
        if (scanner.isConnected()) {
            scanRecursively(file, scanKey);
        } else {
            scanner.connect();
        }
    }

    /**
     * This method does not set scanKey, so it keeps whatever value an earlier scanFile stored.
     */
    public void scanPath(String path) {
        file = new File(path);
        if (scanner.isConnected()) {
            scanRecursively(file, scanKey);
        } else {
            scanner.connect();
        }
    }
}
