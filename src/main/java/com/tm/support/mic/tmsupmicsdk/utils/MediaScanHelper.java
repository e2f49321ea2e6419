package com.tm.support.mic.tmsupmicsdk.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/** Tells the gallery of a picture the chat saved. */
public class MediaScanHelper {

    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
