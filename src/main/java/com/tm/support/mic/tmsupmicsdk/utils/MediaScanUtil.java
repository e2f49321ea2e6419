package com.tm.support.mic.tmsupmicsdk.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/** Registers a saved file with the media scanner, so gallery apps list it. */
public class MediaScanUtil {

    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
